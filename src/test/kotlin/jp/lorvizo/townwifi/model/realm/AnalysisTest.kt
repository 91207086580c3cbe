/*
 * Inserts three Analysis rows of 100 bytes each into a named Realm and checks
 * getTotalWifiSavingTraffics. With false it sums the two non-mobile rows (town and home) to 200.
 * With true it also drops the row whose wifiId is 0, leaving only town's 100. The Realm file is
 * deleted afterwards.
 */
package jp.lorvizo.townwifi.model.realm

import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalysisTest {
    @Test
    fun savingTrafficCountsWifiRowsAndTownWifiOnlyDropsWifiIdZero() {
        Realm.init(RuntimeEnvironment.getApplication())
        val config = RealmConfiguration.Builder().name("analysis-test.realm").build()
        Realm.getInstance(config).use { realm ->
            realm.executeTransaction {
                listOf(Triple("town", 7, false), Triple("home", 0, false), Triple("lte", 0, true)).forEach { (ssid, wifiId, mobile) ->
                    it.insertOrUpdate(Analysis().apply { this.ssid = ssid; this.wifiId = wifiId; isMobile = mobile; totalBytes = 100L })
                }
            }
            assertEquals(200L, Analysis.getTotalWifiSavingTraffics(realm, false))
            assertEquals(100L, Analysis.getTotalWifiSavingTraffics(realm, true))
        }
        // This runs after use has closed the instance, because Realm.deleteRealm refuses to delete
        // a Realm that is still open.
        Realm.deleteRealm(config)
    }
}
