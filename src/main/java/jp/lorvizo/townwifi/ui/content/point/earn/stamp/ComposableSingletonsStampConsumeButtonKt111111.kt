/*
 * Defines a private no-argument function object whose invoke does nothing.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

private val lambda1 = object : Function0<Unit> {
    override fun invoke() {
    }
}
