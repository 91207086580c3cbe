/*
 * Predicate bound to one Current item; it returns true unless that item's wifi is a NonTownWifi.
 */
package jp.lorvizo.townwifi.fragment

import jp.lorvizo.townwifi.fragment.NearWifisFragment.NearWifi.Current
import jp.lorvizo.townwifi.fragment.NearWifisFragment.NonTownWifi

internal class CurrentTownWifiCheck(
    private val nearWifi: Current
) : () -> Boolean {
    override fun invoke(): Boolean {
        return nearWifi.wifi !is NonTownWifi
    }
}
