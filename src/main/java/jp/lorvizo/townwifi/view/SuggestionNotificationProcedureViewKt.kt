/*
 * Lets data-binding layouts set onHelpClickListener as an XML attribute on the procedure view.
 */
package jp.lorvizo.townwifi.view

import android.view.View
import androidx.databinding.BindingAdapter

@BindingAdapter("onHelpClickListener")
fun SuggestionNotificationProcedureView.bindOnHelpClickListener(
    onHelpClickListener: View.OnClickListener
) {
    this.onHelpClickListener = onHelpClickListener
}
