/*
 * Holds a shared callback that takes a ConsecutiveVideoPointDialogUiState and ignores it.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

@Suppress("FunctionName", "PropertyName")
internal object StampContentLambda5_15 {
    val lambda5_15: (ConsecutiveVideoPointDialogUiState) -> Unit = {}
}
