/*
 * Builds the CheckboxColors that Checkbox uses by default. Fill colors come from the theme's
 * primary and disabled colors. Every checkmark color defaults to transparent, so a visible tick
 * needs an explicit checkmarkColor. Border colors fall back in a chain.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Kotlin defaults may refer to earlier parameters, so overriding one parameter can change others.
 * For example, colors(checkedBorderColor = Color.Red) also makes the unchecked border red. Passing
 * only disabledBorderColor recolors the disabled-unchecked and disabled-indeterminate borders too.
 * Any parameter passed explicitly breaks its own link to the chain.
 */
object CheckboxDefaults {
    // Colores del tema para [Checkbox]. Los bordes sin marcar y deshabilitados toman por defecto
    // el color de borde marcado o deshabilitado correspondiente.
    @Composable
    fun colors(
        checkedColor: Color = UiTheme.colors.primary,
        uncheckedColor: Color = Color.Transparent,
        disabledCheckedColor: Color = UiTheme.colors.disabled,
        disabledUncheckedColor: Color =
            Color.Transparent,
        checkmarkColor: Color =
            Color.Transparent,
        uncheckedCheckmarkColor: Color =
            Color.Transparent,
        disabledCheckmarkColor: Color =
            Color.Transparent,
        disabledIndeterminateCheckmarkColor: Color =
            Color.Transparent,
        checkedBorderColor: Color = UiTheme.colors.medium,
        uncheckedBorderColor: Color = checkedBorderColor,
        disabledBorderColor: Color = UiTheme.colors.disabled,
        disabledUncheckedBorderColor: Color =
            disabledBorderColor,
        disabledIndeterminateBorderColor: Color =
            disabledBorderColor,
    ): CheckboxColors =
        CheckboxColors(
            checkedColor = checkedColor,
            uncheckedColor = uncheckedColor,
            disabledCheckedColor = disabledCheckedColor,
            disabledUncheckedColor = disabledUncheckedColor,
            checkmarkColor = checkmarkColor,
            uncheckedCheckmarkColor = uncheckedCheckmarkColor,
            disabledCheckmarkColor = disabledCheckmarkColor,
            disabledIndeterminateCheckmarkColor = disabledIndeterminateCheckmarkColor,
            checkedBorderColor = checkedBorderColor,
            uncheckedBorderColor = uncheckedBorderColor,
            disabledBorderColor = disabledBorderColor,
            disabledUncheckedBorderColor = disabledUncheckedBorderColor,
            disabledIndeterminateBorderColor = disabledIndeterminateBorderColor,
        )
}
