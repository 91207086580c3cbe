/*
 * Orders exchange-points entries ascending by gift packet size, delegating to compareValues for
 * the natural ordering of the sizes.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import jp.lorvizo.townwifi.model.MineoExchangePoints
import kotlin.comparisons.compareValues

class ExchangePointsByGiftPacketSize : Comparator<MineoExchangePoints> {
    override fun compare(o1: MineoExchangePoints, o2: MineoExchangePoints): Int {
        return compareValues(o1.giftPacketSize, o2.giftPacketSize)
    }
}
