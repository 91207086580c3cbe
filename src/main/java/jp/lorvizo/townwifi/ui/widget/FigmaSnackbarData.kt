/*
 * Holds one snackbar entry: identity key, content to draw, display time and a dismiss action.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.runtime.Composable

/** [FigmaSnackbar] 系の表示状態を保持するインタフェース。 */
interface FigmaSnackbarData {
    val key: Any

    val content: @Composable () -> Unit

    val duration: FigmaSnackbarDuration

    fun dismiss()
}
