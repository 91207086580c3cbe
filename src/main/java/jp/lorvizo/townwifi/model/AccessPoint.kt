/*
 * Stores access point rows in Realm and looks them up by SSID. Some lookups also require a setting
 * from the WifiControlType stored for the same SSID. Lookups that take a Realm return its managed
 * objects. findBySsid(ssid) opens its own realm through RealmHelper and returns the output of
 * copyFromRealm.
 */
package jp.lorvizo.townwifi.model

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey
import java.util.Date
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.manager.RealmHelper

open class AccessPoint : RealmObject() {
  @PrimaryKey var id: Int = 0
  var wifiId: Int = 0
  var ssid: String? = null
  var password: String? = null
  var bssid: String? = null
  var createdAt: Date? = null
  var updatedAt: Date? = null
  var wifi: Wifi? = null

  companion object {
    fun findBySsid(realm: Realm, ssid: String): AccessPoint? =
        realm.accessPoints.ssid(ssid).findFirst()

    /**
     * Returns null when no row matches. The copy is made while the realm given by use is still
     * open.
     */
    fun findBySsid(ssid: String): AccessPoint? = RealmHelper.instance.use { realm ->
      findBySsid(realm, ssid)?.run {
        copyFromRealm(realm)
      }
    }

    fun findConnectableBySsid(realm: Realm, ssid: String): AccessPoint? =
        findBySsid(realm, ssid)?.takeIf { it.getControlType(realm).autoConnection }

    fun findAuthenticatableBySsid(realm: Realm, ssid: String): AccessPoint? =
        findBySsid(realm, ssid)?.takeIf { it.getControlType(realm).autoAuthentication }

    fun findFamima(realm: Realm): RealmResults<AccessPoint> = realm.accessPoints.wifiId(Wifi.FAMIMA_ID).findAll()
  }

  val isSecure: Boolean
    get() = !password.isNullOrEmpty()

  /**
   * ssid!! holds for rows reached through findBySsid, since they matched on a non-null ssid.
   */
  private fun getControlType(realm: Realm): WifiControlType =
      realm.wifiControls.ssid(ssid!!).findFirst()?.controlType.orDefault()
}
