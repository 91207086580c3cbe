/*
 * Maps each link size to a theme text style, read during composition because the getter is
 * composable.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/**
 * TextLink の見た目サイズ。
 * - Medium: typography.button
 * - Small : typography.captionBold
 */
enum class TextLinkSize {
    Medium,
    Small;

    val textStyle: TextStyle
        @Composable get() = when (this) {
            Medium -> UiTheme.typography.button
            Small -> UiTheme.typography.captionBold
        }
}
