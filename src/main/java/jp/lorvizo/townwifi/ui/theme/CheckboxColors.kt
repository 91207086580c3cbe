package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The colors of a [Checkbox]: the box fill, checkmark and border in each state.
 */
@Immutable
class CheckboxColors(
    val checkedColor: Color,
    val uncheckedColor: Color,
    val disabledCheckedColor: Color,
    val disabledUncheckedColor: Color,
    val checkmarkColor: Color,
    val uncheckedCheckmarkColor: Color,
    val disabledCheckmarkColor: Color,
    val disabledIndeterminateCheckmarkColor: Color,
    val checkedBorderColor: Color,
    val uncheckedBorderColor: Color,
    val disabledBorderColor: Color,
    val disabledUncheckedBorderColor: Color,
    val disabledIndeterminateBorderColor: Color,
) {
    // Material 3 has no disabled checkmark colors, so they are chosen here by enabled.
    internal fun materialColors(enabled: Boolean): androidx.compose.material3.CheckboxColors =
        androidx.compose.material3.CheckboxColors(
            checkedCheckmarkColor = if (enabled) checkmarkColor else disabledCheckmarkColor,
            uncheckedCheckmarkColor = if (enabled) uncheckedCheckmarkColor else disabledIndeterminateCheckmarkColor,
            checkedBoxColor = checkedColor,
            uncheckedBoxColor = uncheckedColor,
            disabledCheckedBoxColor = disabledCheckedColor,
            disabledUncheckedBoxColor = disabledUncheckedColor,
            disabledIndeterminateBoxColor = disabledCheckedColor,
            checkedBorderColor = checkedBorderColor,
            uncheckedBorderColor = uncheckedBorderColor,
            disabledBorderColor = disabledBorderColor,
            disabledUncheckedBorderColor = disabledUncheckedBorderColor,
            disabledIndeterminateBorderColor = disabledIndeterminateBorderColor,
        )
}
