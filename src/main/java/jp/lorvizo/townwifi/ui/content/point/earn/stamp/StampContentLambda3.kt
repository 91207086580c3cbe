/*
 * Holds a shared composable that takes a StampTapDialogUiState, ignores it and emits nothing.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

@Suppress("FunctionName", "PropertyName")
internal object StampContentLambda3 {
    val lambda3: @Composable (StampTapDialogUiState) -> Unit = {}
}
