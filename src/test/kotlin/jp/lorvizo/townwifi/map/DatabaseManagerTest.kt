/*
 * Runs DatabaseManager.update against ApiStandIn, then queries the data it stored: the clusters in
 * a small box around Tokyo station, the marker names of those clusters, and the nearest location
 * of each Wi-Fi apart from one excluded id. Each callback sets a local variable that settle polls,
 * so every step waits until either its result or its error is set.
 */
package jp.lorvizo.townwifi.map

import jp.lorvizo.townwifi.network.RetrofitHelper
import jp.lorvizo.townwifi.settle
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.util.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseManagerTest {

    @Test
    fun updateFetchesTheMapsThenClustersMarkersAndDistancesComeFromThem() {
        ApiStandIn.start()
        val app = RuntimeEnvironment.getApplication()
        Prefs.init(app)
        RetrofitHelper.init(app)
        val manager = DatabaseManager(app)
        var updated = false
        var error: Throwable? = null
        manager.update({ updated = true }, { error = it })
        // Waiting on either flag means a failing update ends the wait right away, and the error is
        // then asserted to be null.
        settle { updated || error != null }
        assertNull(error)

        // Around Tokyo station: one location of Wi-Fi 101 and one USEN store, each its own cluster.
        var clusters: List<Cluster>? = null
        // The bounds go in longitude, latitude, longitude, latitude order: 139.76 to 139.775 east
        // and 35.675 to 35.69 north, a box 0.015 degrees wide each way, with 15 passed after them.
        manager.getClusters(139.76, 35.675, 139.775, 35.69, 15, { clusters = it }, { error = it })
        settle { clusters != null || error != null }
        assertEquals(setOf("Town Free Wi-Fi", "Corner Bakery"), manager.getMarkerItems(clusters!!).map { it.name }.toSet())

        // Wi-Fi 101 left out: the nearest location of each other Wi-Fi, nearest first.
        val distances = manager.getNearbyWifiDistances(35.6812, 139.7671, intArrayOf(101), 2)
        // Id 101 is excluded, so the ids left are 102 and 103, ordered by distance from 35.6812,
        // 139.7671.
        assertEquals(listOf(102, 103), distances.map { it.wifiId })
        assertEquals(35.658, distances[0].lat, 1e-9)
    }
}
