/*
 * Renders a framed list of notification steps followed by a full-width help button that calls the
 * caller's onHelp callback. The public entry stacks the steps block and the button. The steps
 * block draws a heading and three icon-plus-text rows. Each row lines its 16sp icon up with the
 * first text line by deriving top padding from the current text style's line height. A preview
 * shows the entry inside the theme.
 */
package jp.lorvizo.townwifi.ui.content.suggestion

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.sp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalTextStyle
import jp.lorvizo.townwifi.ui.theme.ProvideTextStyle
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.theme.UiTheme.typography

@Composable
fun SuggestionNotificationProcedure(onHelp: () -> Unit) {
    // Puts 8dp between the steps block and the help button.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        SuggestionNotificationProcedureSteps()
        TextButton(
            text = stringResource(R.string.suggestion_notification_procedure_help),
            modifier = Modifier.fillMaxWidth(),
            onClick = onHelp,
        )
    }
}

@Composable
private fun SuggestionNotificationProcedureSteps() {
    Surface(
        color = UiTheme.colors.frame,
        shape = RoundedCornerShape(4.dp),
    ) {
        // Pads the content 8dp inside the rounded frame and spaces the heading and rows 4dp apart.
        Column(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = stringResource(R.string.suggestion_notification_procedure_check_notification),
                color = UiTheme.colors.textHigh,
            )
            // Rows appear in this order, and each pairs a drawable with its step string.
            SuggestionNotificationProcedureStep(
                iconResId = R.drawable.emoji_number_0,
                text = stringResource(R.string.suggestion_notification_procedure_step_0),
            )
            SuggestionNotificationProcedureStep(
                iconResId = R.drawable.wifi_round_24_filled,
                text = stringResource(R.string.suggestion_notification_procedure_step_1),
            )
            SuggestionNotificationProcedureStep(
                iconResId = R.drawable.settings_round_24_filled,
                text = stringResource(R.string.suggestion_notification_procedure_step_2),
            )
        }
    }
}

@Composable
private fun SuggestionNotificationProcedureStep(@DrawableRes iconResId: Int, text: String) {
    // Must wrap the lookup below so the line height read is body2's, matching the Text. Reading it
    // outside this block would give a different style and misalign the icon.
    ProvideTextStyle(typography.body2) {
        // Top alignment keeps the icon at the first line even when the text wraps. Centering would
        // place it beside the middle of the whole block.
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // 先頭のアイコンにテキスト先頭行と中央揃えを合わせる
            val lineHeightDp = with(LocalDensity.current) {
                // Converts the text style's line height from sp to dp using the current density.
                LocalTextStyle.current.lineHeight.toDp()
            }
            // Sizing the icon in sp lets it scale with the user's font size, just as the text
            // does.
            val sizeDp = with(LocalDensity.current) { 16.sp.toDp() }
            // NOTE: 先頭のパディングが負にならないよう0を下限値にして調整する
            val padding = max(0.dp, (lineHeightDp - sizeDp) / 2f)

            // With a 20dp line height and a 16dp icon, padding is (20−16)/2 = 2dp, which centres
            // the icon on line one. With a 14dp line height the result would be −1dp, raised to 0.
            // contentDescription is null because the text beside the icon carries the meaning.
            Image(
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = padding)
                    .size(sizeDp),
            )

            Text(
                text = text,
                color = UiTheme.colors.textHigh,
            )
        }
    }
}

@Preview
@Composable
private fun SuggestionNotificationProcedurePreview() {
    UiTheme {
        // A no-op callback is enough to render the button.
        SuggestionNotificationProcedure(onHelp = {})
    }
}
