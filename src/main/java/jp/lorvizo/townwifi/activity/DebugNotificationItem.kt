package jp.lorvizo.townwifi.activity

import android.view.View

/**
 * As a data class, equality includes runner, and lambdas compare by reference.
 */
data class DebugNotificationItem(val name: String,
                                 val runner: () -> Unit): View.OnClickListener {
    override fun onClick(view: View?) {
        runner()
    }
}
