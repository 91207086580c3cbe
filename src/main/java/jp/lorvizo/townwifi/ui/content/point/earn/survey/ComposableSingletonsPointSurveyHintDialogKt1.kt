/*
 * Draws the body of the point survey hint dialog as a bulleted list of five resource strings,
 * left-aligned and padded in the dialog's message style.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalTextStyle
import jp.lorvizo.townwifi.ui.widgets.FigmaBulletList
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialogDefaults

internal object ComposableSingletonsPointSurveyHintDialogKt1 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The strings are resolved on each composition, so the list follows the current locale;
        // the list order is the order of the bullets.
        val messages = listOf(
            stringResource(id = R.string.point_survey_hint_dialog_message_1),
            stringResource(id = R.string.point_survey_hint_dialog_message_2),
            stringResource(id = R.string.point_survey_hint_dialog_message_3),
            stringResource(id = R.string.point_survey_hint_dialog_message_4),
            stringResource(id = R.string.point_survey_hint_dialog_message_5)
        )

        // Copies the current text style and changes only the alignment, so the other style values
        // still come from the theme.
        FigmaBulletList(
            messages = messages,
            modifier = FigmaDialogDefaults.messagePadding(Modifier),
            textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Start)
        )
    }
}
