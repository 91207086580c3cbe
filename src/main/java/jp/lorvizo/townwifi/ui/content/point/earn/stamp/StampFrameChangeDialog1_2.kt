/*
 * A second, separate singleton no-op callback that ignores every invocation.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

internal object StampFrameChangeDialog1_2 : (() -> Unit) {
    override fun invoke() {
    }
}
