/*
 * Holds a shared callback that takes a StampTapDialogUiState and ignores it entirely.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

@Suppress("FunctionName", "PropertyName")
internal object StampContentLambda5_14 {
    val lambda5_14: (StampTapDialogUiState) -> Unit = {}
}
