/*
 * Realm record of traffic bytes per SSID, with companion queries that select non-mobile rows and
 * sum their totalBytes.
 */
package jp.lorvizo.townwifi.model.realm

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.annotations.PrimaryKey

import java.util.Date

open class Analysis : RealmObject() {
    /**
     * SSID is the primary key, so each network has at most one row.
     */
    @PrimaryKey var ssid: String? = null
    var wifiId: Int = 0
    var isMobile: Boolean = false
    var totalBytes: Long? = null
    var updateDate: Date? = null

    companion object {
        /**
         * Sums totalBytes over the rows from findWifisQuery and narrows the resulting Number to
         * Long.
         */
        fun getTotalWifiSavingTraffics(realm: Realm, townWifiOnly: Boolean): Long =
                findWifisQuery(realm, townWifiOnly).sum("totalBytes").toLong()

        fun findWifisQuery(realm: Realm, townWifiOnly: Boolean): RealmQuery<Analysis> =
                realm.where(Analysis::class.java).apply {
                    equalTo("isMobile", false)
                    // With townWifiOnly set, rows whose wifiId is 0 are excluded; otherwise every
                    // non-mobile row counts.
                    if (townWifiOnly) notEqualTo("wifiId", 0)
                }
    }
}
