/*
 * Shows a full-screen loading indicator in place of the dialog's content.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.ui.widget.ScreenLoading

internal object ComposableSingletonsPointSurveyHintDialogKt2 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ScreenLoading()
    }
}
