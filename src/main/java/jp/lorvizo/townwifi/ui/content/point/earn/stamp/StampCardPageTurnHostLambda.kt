/*
 * Defines a private callback object that does nothing and returns Unit.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

@Suppress("FunctionName")
private object StampCardPageTurnHostLambda : () -> Unit {
    override fun invoke() = Unit
}
