/*
 * Transaction that gets a WifiLimit for the given Wifi's id through findOrCreateFamima and starts
 * the next auth period only when isPreviousAuthAlive is false, then logs the updated limit under
 * the CaptiveService tag.
 */
package jp.lorvizo.townwifi.captive

import io.realm.Realm

import jp.lorvizo.townwifi.manager.AppLogger
import jp.lorvizo.townwifi.model.Wifi
import jp.lorvizo.townwifi.model.WifiLimit

internal class FamimaAuthTransaction(
    private val openRealm: Realm,
    private val wifi: Wifi
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val wifiLimit = WifiLimit.findOrCreateFamima(openRealm, wifi.id)
        if (!wifiLimit.isPreviousAuthAlive()) {
            wifiLimit.createNextAuthPeriod()
            AppLogger.i("CaptiveService") { "updated: $wifiLimit" }
        }
    }
}
