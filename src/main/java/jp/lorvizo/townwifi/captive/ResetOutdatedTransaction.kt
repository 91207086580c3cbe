/*
 * Transaction that calls resetIfOutdated on the given WifiLimit and logs only when that call
 * returns true; a null limit does nothing.
 */
package jp.lorvizo.townwifi.captive

import io.realm.Realm

import jp.lorvizo.townwifi.manager.AppLogger
import jp.lorvizo.townwifi.model.WifiLimit

internal class ResetOutdatedTransaction(private val wifiLimit: WifiLimit?) : Realm.Transaction {
    override fun execute(realm: Realm) {
        if (wifiLimit?.resetIfOutdated() == true) {
            AppLogger.i("CaptiveService") { "reset: $wifiLimit" }
        }
    }
}
