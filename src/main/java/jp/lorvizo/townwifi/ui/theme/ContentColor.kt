package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * The content color and text style are Material 3's own locals, so Material 3 components inside
 * the theme read what the theme's components provide.
 */
val LocalContentColor: ProvidableCompositionLocal<Color>
    get() = androidx.compose.material3.LocalContentColor

val LocalTextStyle: ProvidableCompositionLocal<TextStyle>
    get() = androidx.compose.material3.LocalTextStyle

/**
 * Merges [value] into the current text style for [content].
 */
@Composable
fun ProvideTextStyle(value: TextStyle, content: @Composable () -> Unit) {
    androidx.compose.material3.ProvideTextStyle(value, content)
}
