/*
 * Wraps content in a Material 3 theme and then a Material theme, both built from the same UiTheme
 * tokens so components from either library match, and installs UiRippleTheme for ripples.
 */
@file:JvmName("UiThemeKt")

package jp.lorvizo.townwifi.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Suppress("DEPRECATION_ERROR")
@Composable
fun UiTheme(content: @Composable () -> Unit) {
    androidx.compose.material3.MaterialTheme(
        colorScheme = UiTheme.colors.materialize(),
        typography = UiTheme.typography.materialize(),
    ) {
        MaterialTheme(
            colors = UiTheme.colors.materialize2(),
            typography = UiTheme.typography.materialize2(),
        ) {
            // Provided innermost so it overrides the ripple theme that the enclosing Material
            // theme supplies.
            CompositionLocalProvider(LocalRippleTheme provides UiRippleTheme) {
                content()
            }
        }
    }
}
