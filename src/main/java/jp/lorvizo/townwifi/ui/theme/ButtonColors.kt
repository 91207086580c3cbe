/*
 * Holds a button's colors for the enabled and disabled states; each selector picks one of the pair
 * from the enabled flag.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The colors of a Primary/Secondary/Tertiary button, enabled and disabled.
 */
@Immutable
class ButtonColors(
    val containerColor: Color,
    val contentColor: Color,
    val borderColor: Color,
    val shadowColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color,
    val disabledBorderColor: Color,
    val disabledShadowColor: Color,
) {
    /**
     * For example, backgroundColor(false) returns disabledContainerColor, whatever containerColor
     * is.
     */
    fun backgroundColor(enabled: Boolean): Color = if (enabled) containerColor else disabledContainerColor

    /**
     * This function has the same name as the contentColor property; passing an argument calls the
     * function, and leaving it out reads the property.
     */
    fun contentColor(enabled: Boolean): Color = if (enabled) contentColor else disabledContentColor

    fun borderColor(enabled: Boolean): Color = if (enabled) borderColor else disabledBorderColor

    fun shadowColor(enabled: Boolean): Color = if (enabled) shadowColor else disabledShadowColor
}
