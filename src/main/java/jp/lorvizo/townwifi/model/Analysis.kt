/*
 * Per-SSID traffic totals kept in Realm, which can be summed across non-mobile rows.
 */
package jp.lorvizo.townwifi.model

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey
import io.realm.kotlin.where
import java.util.Date
import jp.lorvizo.townwifi.extensions.orZero

open class Analysis : RealmObject() {
  @PrimaryKey var ssid: String? = null
  var wifiId: Int = 0
  var totalBytes: Long? = null
  var updateDate: Date? = null
  var isMobile: Boolean = false

  companion object {
    fun findWifis(realm: Realm, townWifiOnly: Boolean): RealmResults<Analysis> {
      // Rows with isMobile set are always excluded. townWifiOnly also drops rows whose wifiId is
      // 0. notEqualTo changes this query in place, so its return value is not needed.
      val query = realm.where<Analysis>().equalTo("isMobile", false)
      if (townWifiOnly) {
        query.notEqualTo("wifiId", 0)
      }
      return query.findAll()
    }

    fun getTotalWifiSavingTraffics(realm: Realm, townWifiOnly: Boolean): Long = findWifis(realm, townWifiOnly).where().sum("totalBytes").toLong()

    /**
     * totalBytes is null both when no row matches and when the matched row has no value. orZero is
     * applied in either case.
     */
    fun getSavingTraffic(realm: Realm, ssid: String): Long = realm.where<Analysis>().equalTo("ssid", ssid).findFirst()?.totalBytes.orZero()
  }
}
