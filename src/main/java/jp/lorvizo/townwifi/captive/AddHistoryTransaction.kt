/*
 * Transaction body, callable as a function, that looks up the Wifi stored under the given Wifi's
 * id and inserts a WifiHistory for the ssid.
 */
package jp.lorvizo.townwifi.captive

import io.realm.Realm
import io.realm.kotlin.where

import jp.lorvizo.townwifi.model.Wifi
import jp.lorvizo.townwifi.model.WifiHistory

internal class AddHistoryTransaction(
    private val wifi: Wifi,
    private val ssid: String
) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        val foundWifi = realm.where<Wifi>().equalTo("id", wifi.id).findFirst()
        // No history row is written when no Wifi with that id exists.
        foundWifi?.apply {
            realm.insert(WifiHistory(this@AddHistoryTransaction.ssid, this))
        }
    }
}
