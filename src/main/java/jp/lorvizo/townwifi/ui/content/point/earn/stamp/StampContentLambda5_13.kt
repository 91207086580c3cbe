/*
 * Holds a shared no-argument callback; each invocation has no effect and returns Unit.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

@Suppress("FunctionName", "PropertyName")
internal object StampContentLambda5_13 {
    val lambda5_13 = { }
}
