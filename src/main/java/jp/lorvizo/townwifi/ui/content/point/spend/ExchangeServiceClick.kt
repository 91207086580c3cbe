/*
 * Turns a callback that takes a PointSpendExchangeService into a no-argument function that passes
 * on the one service it was built with.
 */
package jp.lorvizo.townwifi.ui.content.point.spend

import jp.lorvizo.townwifi.model.PointSpendExchangeService

internal class ExchangeServiceClick(
    private val onServiceClick: (PointSpendExchangeService) -> Unit,
    private val service: PointSpendExchangeService,
) : () -> Unit {
    override fun invoke() {
        onServiceClick(service)
    }
}
