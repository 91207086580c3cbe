package jp.lorvizo.townwifi.activity

import android.view.View

/**
 * As a data class, equality includes run, and lambdas compare by reference.
 */
data class DebugNotificationItem(val label: String,
                                 val run: () -> Unit): View.OnClickListener {
    override fun onClick(view: View?) {
        run()
    }
}
