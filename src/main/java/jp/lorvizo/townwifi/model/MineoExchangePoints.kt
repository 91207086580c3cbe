/*
 * Pairs an exchange point cost with a gift packet size and its display text.
 */
package jp.lorvizo.townwifi.model

data class MineoExchangePoints(
    val exchangePoints: Int,
    val giftPacketSize: Int,
    val displayPacketSize: String
)
