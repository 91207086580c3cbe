/*
 * Wraps the Compose SuggestionNotificationProcedure content in a classic View so XML layouts and
 * data binding can host it, and forwards its help action to a View click listener.
 */
package jp.lorvizo.townwifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import jp.lorvizo.townwifi.ui.content.suggestion.SuggestionNotificationProcedure

class SuggestionNotificationProcedureView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    var onHelpClickListener: View.OnClickListener? = null

    @Composable
    override fun Content() {
        // The listener is looked up when help is pressed and gets this view as the clicked View.
        SuggestionNotificationProcedure(
                onHelp = {
                    onHelpClickListener?.onClick(this@SuggestionNotificationProcedureView)
                }
        )
    }
}
