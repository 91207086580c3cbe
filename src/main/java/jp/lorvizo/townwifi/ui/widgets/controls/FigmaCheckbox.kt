/*
 * Draws a checkbox with a label in one row, and a tap anywhere on the row toggles the value. The
 * string overload wraps its text in the slot overload. The slot overload provides a text style and
 * a content color to the label. The checked state belongs to the caller, so every toggle goes out
 * through onCheckedChange.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.ui.theme.Checkbox
import jp.lorvizo.townwifi.ui.theme.CheckboxColors
import jp.lorvizo.townwifi.ui.theme.CheckboxDefaults
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.LocalTextStyle
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun FigmaCheckbox(
    label: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    clickable: Boolean = true,
    colors: CheckboxColors = CheckboxDefaults.colors(),
    onCheckedChange: (Boolean) -> Unit
) {
    FigmaCheckbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        clickable = clickable,
        colors = colors
    ) {
        Text(text = label)
    }
}

@Composable
fun FigmaCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    clickable: Boolean = true,
    colors: CheckboxColors = CheckboxDefaults.colors(),
    label: @Composable RowScope.() -> Unit
) {
    // The row responds only when both flags are true; with enabled true and clickable false,
    // neither the row nor the checkbox gets a handler.
    val isClickable = enabled && clickable
    Row(
        modifier = modifier.clickable(enabled = isClickable) {
            // Sends the negated current value, so the box changes only if the caller writes that
            // value back into checked.
            onCheckedChange(!checked)
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = if (clickable) onCheckedChange else null,
            enabled = enabled,
            colors = colors
        )
        val textStyle = UiTheme.typography.button
        // The color depends only on enabled, so a non-clickable but enabled box keeps the normal
        // text color.
        val textColor = if (enabled) UiTheme.colors.textHigh else UiTheme.colors.textDisabled
        // These values are scoped to the label slot, so label content can read them.
        CompositionLocalProvider(
            LocalTextStyle provides textStyle,
            LocalContentColor provides textColor
        ) {
            label()
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun FigmaCheckboxPreview() {
    UiTheme {
        FigmaCheckbox(label = "確認画面へ進む", checked = true, onCheckedChange = {})
    }
}
