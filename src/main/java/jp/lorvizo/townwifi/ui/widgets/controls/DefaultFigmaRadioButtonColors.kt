/*
 * Holds theme radio-button colors plus two label colors, and gives back the label color that
 * matches the enabled flag as Compose state.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import jp.lorvizo.townwifi.ui.theme.RadioButtonColors

internal data class DefaultFigmaRadioButtonColors(
    override val themeColors: RadioButtonColors,
    private val labelColor: Color,
    private val disabledLabelColor: Color,
) : FigmaRadioButtonColors {
    /**
     * rememberUpdatedState keeps one State object across recompositions and only replaces its
     * value, so readers see the color change when enabled flips.
     */
    @Composable
    override fun labelColor(enabled: Boolean): State<Color> =
        rememberUpdatedState(if (enabled) labelColor else disabledLabelColor)
}
