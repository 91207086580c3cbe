/*
 * Reads and updates WifiControl rows in Realm, matched by SSID or control type, for coroutine
 * callers. Each call opens its own Realm from RealmHelper and closes it when done. The suspend
 * methods move that work to Dispatchers.IO, and writes run inside executeTransactionAndClose.
 * Private RealmQuery extensions in the companion build every query condition, so the public
 * methods never spell out field names.
 */
package jp.lorvizo.townwifi.data.source

import io.realm.Realm
import io.realm.RealmQuery
import io.realm.kotlin.toFlow
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.model.WifiControlType
import jp.lorvizo.townwifi.model.orDefault
import jp.lorvizo.townwifi.model.realm.WifiControl
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class WifiControlDataSource @Inject constructor() {

    // region Asynchronous
    fun getBySsidsFlow(ssids: Set<String>): Flow<List<WifiControl>> = flow {
        // The use block wraps emitAll, so the Realm stays open for as long as the flow is
        // collected and closes on completion or cancellation.
        RealmHelper.getInstance().use { realm ->
            val realmResults = getWifiControls(realm).ssids(ssids).findAllAsync()
            // Every new result set is passed through copyFromRealm together with the Realm that is
            // still open.
            emitAll(realmResults.toFlow().map { it.copyFromRealm(realm) })
        }
    }
    // endregion

    suspend fun isAutoAuthenticationEnabled(ssid: String): Boolean =
            withContext(Dispatchers.IO) {
                // If no row matches the SSID, findFirst returns null and orDefault still supplies
                // a control type to read the flag from.
                RealmHelper.getInstance().use { realm ->
                    getWifiControls(realm).ssid(ssid).findFirst()?.controlType.orDefault()
                            .autoAuthentication
                }
            }

    suspend fun makeConnectable(ssids: Set<String>) {
        withContext(Dispatchers.IO) {
            RealmHelper.getInstance().executeTransactionAndClose { realm ->
                getWifiControls(realm).ssids(ssids).findAll().forEach {
                    // Rows that already allow auto connection are left as they are, so only the
                    // others get a new control type.
                    if (!it.controlType.autoConnection)
                        it.makeConnectable()
                }
            }
        }
    }

    suspend fun deleteDefaultControlType() {
        withContext(Dispatchers.IO) {
            // Removes every row whose controlTypeId equals the id of WifiControlType.DEFAULT.
            RealmHelper.getInstance().executeTransactionAndClose { realm ->
                getWifiControls(realm)
                        .controlType(WifiControlType.DEFAULT)
                        .findAll()
                        .deleteAllFromRealm()
            }
        }
    }

    companion object {
        private fun RealmQuery<WifiControl>.controlType(controlType: WifiControlType): RealmQuery<WifiControl> =
                this.equalTo("controlTypeId", controlType.id)

        private fun RealmQuery<WifiControl>.ng(): RealmQuery<WifiControl> = this.controlType(WifiControlType.NG)

        private fun RealmQuery<WifiControl>.ssid(ssid: String): RealmQuery<WifiControl> = this.equalTo("ssid", ssid)

        // An empty "in" query is not allowed, so an empty collection matches nothing
        private fun RealmQuery<WifiControl>.ssids(ssids: Collection<String>): RealmQuery<WifiControl> {
            return if (ssids.isNotEmpty())
                this.`in`("ssid", ssids.toTypedArray())
            else
                this.alwaysFalse()
        }

        private fun WifiControl.makeConnectable() {
            // Looks up the type with auto connection set to true and the row's current
            // autoAuthentication flag, then stores that type's id.
            controlTypeId = WifiControlType.findByControl(true, controlType.autoAuthentication).id
        }

        /**
         * The suppression is needed because the compiler warns about an inline function that takes
         * no lambda parameter.
         */
        @Suppress("NOTHING_TO_INLINE")
        private inline fun getWifiControls(realm: Realm): RealmQuery<WifiControl> =
                realm.where(WifiControl::class.java)
    }
}
