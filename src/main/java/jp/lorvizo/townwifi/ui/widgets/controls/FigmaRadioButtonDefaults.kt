/*
 * Builds FigmaRadioButton colours from the UiTheme palette, so it must run inside composition; any
 * default can be overridden per call.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import jp.lorvizo.townwifi.ui.theme.RadioButtonDefaults
import jp.lorvizo.townwifi.ui.theme.UiTheme

object FigmaRadioButtonDefaults {

    /**
     * The circle colours go to the theme's RadioButtonDefaults. disabledColor fills both disabled
     * states, so a disabled circle looks the same whether selected or not.
     */
    @Composable
    fun colors(
        selectedColor: Color = UiTheme.colors.primary,
        unselectedColor: Color = UiTheme.colors.medium,
        disabledColor: Color = UiTheme.colors.disabled,
        textColor: Color = UiTheme.colors.textHigh,
        disabledTextColor: Color = UiTheme.colors.textDisabled,
    ): FigmaRadioButtonColors = DefaultFigmaRadioButtonColors(
        themeColors = RadioButtonDefaults.colors(
            selectedColor = selectedColor,
            unselectedColor = unselectedColor,
            disabledSelectedColor = disabledColor,
            disabledUnselectedColor = disabledColor
        ),
        labelColor = textColor,
        disabledLabelColor = disabledTextColor
    )
}
