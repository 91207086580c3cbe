/*
 * Predicate bound to one Place item; it returns true unless that item's wifi is a NonTownWifi.
 */
package jp.lorvizo.townwifi.fragment

import jp.lorvizo.townwifi.fragment.NearWifisFragment.NearWifi.Place
import jp.lorvizo.townwifi.fragment.NearWifisFragment.NonTownWifi

internal class PlaceTownWifiCheck(
    private val nearWifi: Place
) : () -> Boolean {
    override fun invoke(): Boolean {
        return nearWifi.wifi !is NonTownWifi
    }
}
