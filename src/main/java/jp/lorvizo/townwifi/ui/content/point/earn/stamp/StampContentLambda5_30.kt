/*
 * Holds one shared no-argument callback; any invocation has no effect and returns Unit.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

@Suppress("FunctionName", "PropertyName")
internal object StampContentLambda5_30 {
    val lambda5_30 = { }
}
