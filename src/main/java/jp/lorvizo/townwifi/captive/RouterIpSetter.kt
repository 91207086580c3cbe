/*
 * Stores a parsed router IP on the connection record with the given localId, inside a transaction
 * run by executeTransactionAndClose, then logs the IP.
 */
package jp.lorvizo.townwifi.captive

import io.reactivex.functions.Consumer

import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.manager.AppLogger
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.model.connections
import jp.lorvizo.townwifi.model.localId

internal class RouterIpSetter(
    private val service: CaptiveService,
    private val targetBssid: String,
    private val localId: String
) : Consumer<String> {
    override fun accept(routerIp: String?) {
        // A null IP leads to no write and no log.
        routerIp?.let {
            // Writes only while the service's current bssid equals the target; a null connection
            // or network also skips the write.
            if (service.connection?.network?.bssid == targetBssid) {
                RealmHelper.instance.executeTransactionAndClose { realm ->
                    realm.connections.localId(localId).findFirst()?.apply {
                        this.routerIp = it
                    }
                }
                AppLogger.i(CaptiveService.TAG) { "set routerIp: $it" }
            }
        }
    }
}
