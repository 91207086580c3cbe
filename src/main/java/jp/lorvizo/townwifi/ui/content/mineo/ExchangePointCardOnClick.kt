/*
 * Wraps a click callback with one exchange-points entry, so invoking it with no arguments passes
 * that entry.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import jp.lorvizo.townwifi.model.MineoExchangePoints

class ExchangePointCardOnClick(
    private val onExchangeButtonClick: (MineoExchangePoints) -> Unit,
    private val mineoExchangePoints: MineoExchangePoints
) : () -> Unit {
    override fun invoke() {
        onExchangeButtonClick(mineoExchangePoints)
    }
}
