/*
 * Themes Material 3's text button: the content is primary, or textDisabled when the button is
 * disabled, and its text style comes from a size choice. The String overload only builds a Text
 * child and forwards to the slot overload.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/**
 * TextButton の見た目サイズ。
 */
enum class TextButtonSize {
    Medium,
    Small;

    /**
     * Computed during composition because it reads UiTheme, so a change to the theme's typography
     * shows on the next recomposition.
     */
    val textStyle: TextStyle
        @Composable get() = when (this) {
            Medium -> UiTheme.typography.button
            Small -> UiTheme.typography.captionBold
        }
}

/**
 * Convenience overload that shows [text] as the whole content.
 */
@Composable
fun TextButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: TextButtonSize = TextButtonSize.Medium,
    onClick: () -> Unit,
) {
    TextButton(onClick = onClick, modifier = modifier, enabled = enabled, size = size) {
        Text(text = text)
    }
}

/**
 * Material 3 TextButton in the primary color, textDisabled when disabled.
 */
@Composable
fun TextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: TextButtonSize = TextButtonSize.Medium,
    content: @Composable RowScope.() -> Unit,
) {
    androidx.compose.material3.TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(
            contentColor = UiTheme.colors.primary,
            disabledContentColor = UiTheme.colors.textDisabled,
        ),
    ) {
        // Only the text style changes with size; the button's padding and minimum height stay at
        // Material's defaults.
        ProvideTextStyle(size.textStyle) {
            content()
        }
    }
}
