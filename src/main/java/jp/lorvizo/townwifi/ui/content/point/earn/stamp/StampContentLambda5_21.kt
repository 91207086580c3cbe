/*
 * Holds one shared no-argument callback whose empty body makes every call a no-op.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

@Suppress("FunctionName", "PropertyName")
internal object StampContentLambda5_21 {
    val lambda5_21 = { }
}
