/*
 * Stores a connection control type for each SSID in Realm, kept as a numeric id and decoded
 * through WifiControlType. The companion offers lookups and two cleanup routines, each running in
 * one transaction. Each routine moves a record whose type disallows auto connection to the type
 * that allows it while keeping its autoAuthentication, then deletes the record if that type is
 * DEFAULT. cleanupAutoConnection applies this to every SSID configured on the device, and
 * enableAutoConnectionIfNeeded applies it to one SSID. The top-level extensions build the query
 * filters both routines use.
 */
package jp.lorvizo.townwifi.model

import android.content.Context
import android.net.wifi.WifiManager
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.extensions.safeConfiguredNetworks
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.manager.RealmHelper
import io.realm.RealmQuery

/**
 * SSIDごとの接続制御種別を保持する
 */
open class WifiControl(ssid: String, controlTypeId: Int = WifiControlType.DEFAULT.id) : RealmObject() {

    companion object {
        fun find(realm: Realm, ssid: String): WifiControl? {
            return realm.wifiControls.equalTo("ssid", ssid).findFirst()
        }

        fun find(realm: Realm, ap: AccessPoint): WifiControl {
            // Both !! operators throw if the access point has no SSID or no record exists for it.
            return find(realm, ap.ssid!!)!!
        }

        fun findAll(realm: Realm): RealmResults<WifiControl> {
            return realm.wifiControls.findAll()
        }

        fun findAll(realm: Realm, ssids: List<String>): RealmResults<WifiControl> {
            return realm.wifiControls.`in`("ssid", ssids.toTypedArray()).findAll()
        }

        /**
         * Throws if accessPoints or any access point's ssid is null.
         */
        fun findAll(realm: Realm, wifi: Wifi): RealmResults<WifiControl> = wifi.accessPoints!!
                .map { it.ssid!! }
                .run { findAll(realm, this) }

        fun isAutoAuthentication(ssid: String): Boolean = RealmHelper.getInstance().use { realm ->
            find(realm, ssid)?.controlType.orDefault().autoAuthentication
        }

        fun cleanupAutoConnectionAsync(context: Context) {
            val wifiManager = context.wifiManager
            // The WifiManager is fetched on the caller's thread, and only the transaction runs on
            // the new thread.
            Thread { this.cleanupAutoConnection(wifiManager) }.start()
        }

        fun cleanupAutoConnection(context: Context) {
            cleanupAutoConnection(context.wifiManager)
        }

        private fun cleanupAutoConnection(wifiManager: WifiManager) {
            RealmHelper.getInstance().executeTransactionAndClose { realm: Realm ->
                val ssids = wifiManager.safeConfiguredNetworks?.map { it.normalizedSsid }?.toSet() ?: emptySet()
                realm.wifiControls.ssids(*ssids.toTypedArray()).findAll().forEach { wifiControl: WifiControl ->
                    if (!wifiControl.controlType.autoConnection) {
                        wifiControl.makeConnectable()
                        // Checks the type after makeConnectable, so it is the new type that
                        // decides deletion.
                        if (wifiControl.controlType == WifiControlType.DEFAULT) wifiControl.deleteFromRealm()
                    }
                }
            }
        }

        fun enableAutoConnectionIfNeeded(ssid: String) {
            RealmHelper.getInstance().executeTransactionAndClose { realm: Realm ->
                val control = realm.wifiControls.ssid(ssid).findFirst()
                if (control != null) {
                    if (!control.controlType.autoConnection) {
                        control.makeConnectable()
                        if (control.controlType == WifiControlType.DEFAULT) control.deleteFromRealm()
                    }
                }
            }
        }
    }

    @PrimaryKey
    var ssid: String = ssid

    var controlTypeId: Int = controlTypeId

    /**
     * Realm needs a no-argument constructor; the placeholder ssid is overwritten whenever a real
     * record is built.
     */
    constructor() : this("dummy ssid")

    val controlType: WifiControlType
        get() = WifiControlType.find(controlTypeId)

    internal fun makeConnectable() {
        // The new type is the one with autoConnection true and the same autoAuthentication as the
        // current type.
        controlTypeId = WifiControlType.findByControl(true, controlType.autoAuthentication).id
    }
}

fun RealmQuery<WifiControl>.controlType(controlType: WifiControlType) = equalTo("controlTypeId", controlType.id)
fun RealmQuery<WifiControl>.ng() = controlType(WifiControlType.NG)
fun RealmQuery<WifiControl>.ssid(ssid: String) = equalTo("ssid", ssid)
/**
 * An empty SSID list goes to alwaysFalse, so the query matches no records.
 */
fun RealmQuery<WifiControl>.ssids(vararg ssids: String) = run { if (ssids.isNotEmpty()) `in`("ssid", ssids) else alwaysFalse() }
val Realm.wifiControls: RealmQuery<WifiControl> get() = where(WifiControl::class.java)
