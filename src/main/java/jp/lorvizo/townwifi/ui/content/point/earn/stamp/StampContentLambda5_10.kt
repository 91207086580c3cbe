/*
 * Holds a shared callback that takes a Long and does nothing with it.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

@Suppress("FunctionName", "PropertyName")
internal object StampContentLambda5_10 {
    val lambda5_10: (Long) -> Unit = {}
}
