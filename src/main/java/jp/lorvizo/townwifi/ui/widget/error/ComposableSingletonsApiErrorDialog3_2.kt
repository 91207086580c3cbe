/*
 * Another function object with an empty invoke, so calling it only returns Unit.
 */
package jp.lorvizo.townwifi.ui.widget.error

internal class ComposableSingletonsApiErrorDialog3_2 : Function0<Unit> {
    override fun invoke() {
    }
}
