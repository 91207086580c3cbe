/*
 * Derives the ripple color and alpha from the current content color, always with the light-theme
 * defaults; suppressing DEPRECATION_ERROR lets this file implement the deprecated RippleTheme
 * interface.
 */
@file:Suppress("DEPRECATION_ERROR")

package jp.lorvizo.townwifi.ui.theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object UiRippleTheme : RippleTheme {
    @Composable
    override fun defaultColor(): Color =
        RippleTheme.defaultRippleColor(LocalContentColor.current, lightTheme = true)

    @Composable
    override fun rippleAlpha(): RippleAlpha =
        RippleTheme.defaultRippleAlpha(LocalContentColor.current, lightTheme = true)
}
