/*
 * Holds a shared no-argument callback; invoking it does nothing and returns Unit.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

@Suppress("FunctionName", "PropertyName")
internal object StampContentLambda5_26 {
    val lambda5_26 = { }
}
