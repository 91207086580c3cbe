/*
 * Wraps Material 3's RadioButton with theme colors; RadioButtonDefaults.colors maps four theme
 * colors onto Material 3's color set.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The alias lets callers name the color type without importing material3.
 */
typealias RadioButtonColors = androidx.compose.material3.RadioButtonColors

/**
 * Material 3 RadioButton in the theme's colors; a null [onClick] leaves it display-only.
 */
@Composable
fun RadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: RadioButtonColors = RadioButtonDefaults.colors(),
    interactionSource: MutableInteractionSource? = null,
) {
    // The arguments are passed by position, so their order must match Material 3's signature.
    androidx.compose.material3.RadioButton(selected, onClick, modifier, enabled, colors, interactionSource)
}

/**
 * Both disabled colors default to the same theme color, so a disabled button shows whether it is
 * selected only by its inner dot.
 */
object RadioButtonDefaults {
    @Composable
    fun colors(
        selectedColor: Color = UiTheme.colors.primary,
        unselectedColor: Color = UiTheme.colors.medium,
        disabledSelectedColor: Color = UiTheme.colors.disabled,
        disabledUnselectedColor: Color = UiTheme.colors.disabled,
    ): RadioButtonColors = androidx.compose.material3.RadioButtonDefaults.colors(
        selectedColor = selectedColor,
        unselectedColor = unselectedColor,
        disabledSelectedColor = disabledSelectedColor,
        disabledUnselectedColor = disabledUnselectedColor,
    )
}
