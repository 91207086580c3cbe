/*
 * A no-argument function object whose invoke does nothing, usable wherever an empty Unit callback
 * is needed.
 */
package jp.lorvizo.townwifi.ui.widget.error

internal class ComposableSingletonsApiErrorDialog3_1 : Function0<Unit> {
    override fun invoke() {
    }
}
