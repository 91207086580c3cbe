/*
 * Holds a shared no-argument callback whose empty body makes each call a no-op.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

@Suppress("FunctionName", "PropertyName")
internal object StampContentLambda5_24 {
    val lambda5_24 = { }
}
