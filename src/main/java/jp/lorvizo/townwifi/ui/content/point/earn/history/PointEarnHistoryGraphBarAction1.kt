/*
 * A singleton () -> Unit whose invoke does nothing, usable as a no-op action.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.history

internal object PointEarnHistoryGraphBarAction1 : () -> Unit {
    override fun invoke() { }
}
