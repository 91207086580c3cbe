/*
 * Singleton (MineoExchangePoints) -> Unit that ignores the points it receives and does nothing.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import jp.lorvizo.townwifi.model.MineoExchangePoints

private object MineoMyPageContentPreviewExchangeAction3 : (MineoExchangePoints) -> Unit {
    override fun invoke(points: MineoExchangePoints) = Unit
}
