/*
 * Groups a total remaining capacity with its list of exchange patterns.
 */
package jp.lorvizo.townwifi.model

data class MineoPlanMypita(
    val totalRemainCapacity: Int,
    val exchangePatterns: List<MineoExchangePoints>
)
