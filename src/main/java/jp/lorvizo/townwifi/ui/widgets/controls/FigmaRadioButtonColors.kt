/*
 * Declares radio button colors as the theme's base colors plus a label color that depends on the
 * enabled state.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import jp.lorvizo.townwifi.ui.theme.RadioButtonColors

interface FigmaRadioButtonColors {
    val themeColors: RadioButtonColors

    @Composable
    fun labelColor(enabled: Boolean): State<Color>
}
