/*
 * Realm-stored access point record keyed by id, with companion lookups by SSID. Overloads that
 * take a Realm return objects from that Realm. The overload without a Realm opens its own Realm
 * and returns a detached copy. The connectable and authenticatable lookups keep an SSID match only
 * when the WifiControl entry for that SSID allows it.
 */
package jp.lorvizo.townwifi.model.realm

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.model.WifiControlType
import jp.lorvizo.townwifi.model.orDefault

open class AccessPoint : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var wifiId: Int = 0
    var ssid: String? = null
    var bssid: String? = null
    var password: String? = null
    var createdAt: Date? = null
    var updatedAt: Date? = null
    var wifi: Wifi? = null

    /**
     * True only when the stored password is neither null nor empty.
     */
    val isSecure: Boolean
        get() = !password.isNullOrEmpty()

    /**
     * Requires a non-null ssid. When no WifiControl row matches, orDefault() supplies the control
     * type.
     */
    private fun getControlType(realm: Realm): WifiControlType =
            with(WifiControl) { realm.wifiControls.ssid(ssid!!).findFirst() }?.controlType.orDefault()

    companion object {
        fun findBySsid(realm: Realm, ssid: String): AccessPoint? = realm.accessPoints.ssid(ssid).findFirst()
        // The match is copied out before use closes the Realm, so the result can still be read
        // after the Realm is closed.
        fun findBySsid(ssid: String): AccessPoint? = RealmHelper.getInstance().use { realm ->
            findBySsid(realm, ssid)?.let { it.copyFromRealm(realm) }
        }
        fun findConnectableBySsid(realm: Realm, ssid: String): AccessPoint? =
                findBySsid(realm, ssid)?.takeIf { it.getControlType(realm).autoConnection }
        fun findAuthenticatableBySsid(realm: Realm, ssid: String): AccessPoint? =
                findBySsid(realm, ssid)?.takeIf { it.getControlType(realm).autoAuthentication }
    }
}
