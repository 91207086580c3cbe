/*
 * Holds a shared composable that takes a StampConsumptionDialogUiState, ignores it and emits no
 * UI.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

@Suppress("FunctionName", "PropertyName")
internal object StampContentLambda2 {
    val lambda2: @Composable (StampConsumptionDialogUiState) -> Unit = {}
}
