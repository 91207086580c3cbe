/*
 * Draws a radio button and its label in one horizontal row that responds to taps as a whole. The
 * String overload wraps its text in Text and forwards everything to the slot overload. That
 * overload places the themed RadioButton first and then the label. The label's text style and
 * colour come through composition locals, so the label content picks them up without extra
 * parameters.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.LocalTextStyle
import jp.lorvizo.townwifi.ui.theme.RadioButton
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * The slot overload takes its parameters in a different order, so the call below passes them by
 * position in that order, with the label lambda last.
 */
@Composable
fun FigmaRadioButton(
    label: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    clickable: Boolean = true,
    colors: FigmaRadioButtonColors = FigmaRadioButtonDefaults.colors(),
    onClick: () -> Unit
) =
    FigmaRadioButton(
        selected,
        onClick,
        modifier,
        enabled,
        clickable,
        colors,
        {
            Text(label)
        }
    )

@Composable
fun FigmaRadioButton(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    clickable: Boolean = true,
    colors: FigmaRadioButtonColors = FigmaRadioButtonDefaults.colors(),
    label: @Composable RowScope.() -> Unit
) {
    Row(
        modifier.clickable(enabled = clickable && enabled, onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(
            selected, onClick.takeIf { clickable }, enabled = enabled,
            colors = colors.themeColors
        )
        // Only enabled is passed here, so the label colour does not change with selection.
        val labelColor = colors.labelColor(enabled)
        CompositionLocalProvider(
            LocalTextStyle provides UiTheme.typography.button,
            LocalContentColor provides labelColor.value
        ) {
            label()
        }
    }
}

@Preview
@Composable
private fun FigmaRadioButtonPreview() {
    UiTheme {
        Column {
            val isSelected = remember {
                mutableStateOf(false)
            }
            // Each click flips the remembered flag, so selection can be toggled in the preview.
            FigmaRadioButton(isSelected.value, {
                isSelected.value = isSelected.value.not()
            }, label = {
                Text("There is")
            })
        }
    }
}
