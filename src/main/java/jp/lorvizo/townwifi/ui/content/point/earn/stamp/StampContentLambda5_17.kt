/*
 * Holds one shared no-argument callback; calling it does nothing and returns Unit.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

@Suppress("FunctionName", "PropertyName")
internal object StampContentLambda5_17 {
    val lambda5_17 = { }
}
