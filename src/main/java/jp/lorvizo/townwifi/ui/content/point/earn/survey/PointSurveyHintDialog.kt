/*
 * Shows a hint dialog for the point survey screen with one contact button. While loading is true,
 * the button is disabled and an overlay text is supplied; otherwise the overlay argument is null.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.TownWifiTextStyles
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog

@Composable
fun PointSurveyHintDialog(
    loading: Boolean,
    onInquiryOpen: () -> Unit,
    onClose: () -> Unit,
) {
    val title = stringResource(R.string.point_survey_hint_dialog_title)
    FigmaDialog(
        title = title,
        message = {
            Text(
                text = "デマンドさんのアンケートに回答する前に睨むといいことあるらしい",
                style = TownWifiTextStyles.supplemental,
            )
        },
        buttons = {
            PrimaryButton(
                text = stringResource(R.string.point_survey_hint_dialog_action_contact),
                enabled = !loading,
                onClick = onInquiryOpen,
            )
        },
        overlay = if (loading) {
            {
                // This overlay is supplied only while loading, the same flag that disables the
                // contact button, so both change together.
                Text(
                    text = "читать",
                    style = TownWifiTextStyles.supplemental,
                )
            }
        } else {
            // When not loading, null is passed instead of a composable lambda, so no overlay
            // content is given to FigmaDialog.
            null
        },
        onClose = onClose,
    )
}
