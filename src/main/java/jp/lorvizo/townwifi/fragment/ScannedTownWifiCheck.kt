/*
 * Predicate bound to one Scanned item; it returns true unless that item's wifi is a NonTownWifi.
 */
package jp.lorvizo.townwifi.fragment

import jp.lorvizo.townwifi.fragment.NearWifisFragment.NearWifi.Scanned
import jp.lorvizo.townwifi.fragment.NearWifisFragment.NonTownWifi

internal class ScannedTownWifiCheck(
    private val nearWifi: Scanned
) : () -> Boolean {
    override fun invoke(): Boolean {
        return nearWifi.wifi !is NonTownWifi
    }
}
