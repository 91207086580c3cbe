/*
 * Reads the color and typography tokens from composition locals, so it works only during
 * composition.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Composable

/**
 * マテリアルライクだがデフォルトのテーマとして扱っていけるようにDesignTokenを再定義
 */
object UiTheme {
    val colors: ColorScheme
        @Composable
        get() = LocalColorScheme.current

    val typography: Typography
        @Composable
        get() = LocalTypography.current
}
