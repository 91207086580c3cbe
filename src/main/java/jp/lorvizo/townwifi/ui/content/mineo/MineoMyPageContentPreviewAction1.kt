/*
 * Stateless singleton () -> Unit; calling it does nothing and returns Unit.
 */
package jp.lorvizo.townwifi.ui.content.mineo

private object MineoMyPageContentPreviewAction1 : () -> Unit {
    override fun invoke() = Unit
}
