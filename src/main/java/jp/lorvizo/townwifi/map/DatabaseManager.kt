/*
 * Clusters Wi-Fi locations and stores for a map by combining native code with two SQLite database
 * files. The native side computes clusters and nearby-Wi-Fi distances. Kotlin reads the databases
 * to turn single-point clusters into marker items. One lock in the companion object is shared by
 * every instance and both database files, so native calls, file updates and database reads never
 * overlap. update zips both file refreshes and then asks the native side to re-cluster, while
 * initializeDatabase prepares both files.
 */
package jp.lorvizo.townwifi.map

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.extensions.observeOnMainThread
import jp.lorvizo.townwifi.extensions.retry
import jp.lorvizo.townwifi.extensions.subscribeOnIOThread
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class DatabaseManager(val context: Context) {
  private val map = DatabaseFile.Map(context)
  private val usenStores = DatabaseFile.UsenStores(context)
  /**
   * Turns the API language into a column suffix, e.g. "en-US" becomes "en_us" and selects
   * name_en_us.
   */
  private val lang = context.getString(R.string.api_language).lowercase().replace('-', '_')

  fun getClusters(west: Double, south: Double, east: Double, north: Double, zoom: Int, onSuccess: (List<Cluster>) -> Unit, onError: (Throwable) -> Unit) {
    Single.create<List<Cluster>> {
      lock.withLock {
        try {
          // Any native failure goes to onError rather than escaping, so the chain can retry and
          // report it.
          it.onSuccess(nativeGetClusters(west, south, east, north, zoom))
        } catch (ex: Throwable) {
          it.onError(ex)
        }
      }
    }
      .subscribeOn(Schedulers.computation())
      .retry(3, 500)
      .observeOnMainThread()
      .subscribe(onSuccess, onError)
  }

  fun clean() {
    lock.withLock {
      nativeClean()
    }
  }

  fun update(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
    // Re-clustering is told whether either file actually changed, so true if at least one update
    // returned true.
    Single.zip(map.update(lock), usenStores.update(lock), BiFunction<Boolean, Boolean, Boolean> { updatedMap, updatedUsenStores ->
      updatedMap || updatedUsenStores
    }).subscribeOnIOThread()
      .observeOn(Schedulers.computation())
      .doOnSuccess { updated ->
        lock.withLock {
          nativeCluster(updated)
        }
      }
      .ignoreElement()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(onSuccess, onError)
  }

  fun getMarkerItems(clusters: Iterable<Cluster>): List<MarkerItem> {
    return lock.withLock {
      // Both databases are opened and closed per call while holding the lock the file updates also
      // receive.
      map.readableDatabase.use { mapDb ->
        usenStores.readableDatabase.use { usenStoresDb ->
          clusters.mapNotNull { cluster -> findMarkerItem(cluster, mapDb, usenStoresDb) }
        }
      }
    }
  }

  private fun findMarkerItem(cluster: Cluster, map: SQLiteDatabase, usenStores: SQLiteDatabase): MarkerItem? {
    // Only single-point clusters become markers; others return null and mapNotNull drops them.
    if (cluster.numPoint == 1) {
      return when (cluster.source) {
        Cluster.Source.MAP -> findWifiLocation(cluster, map)
        Cluster.Source.USEN_STORES -> findUsenStore(cluster, usenStores)
      }
    }
    return null
  }

  private fun findWifiLocation(cluster: Cluster, mapDb: SQLiteDatabase): MarkerItem.WifiLocation? {
    // The language suffix and the excluded IDs are written straight into the SQL, so only the
    // location ID is bound as a parameter.
    return mapDb.first(
      "SELECT w.stars, w.category_id, w.name_$lang, loc.speed, w.url FROM locations loc JOIN wifis w ON loc.wifi_id = w.id WHERE loc.id = ? AND w.id NOT IN (${EXCLUDED_WIFI_IDS.joinToString(",")})",
      arrayOf(cluster.sourceId.toString())
    ) {
      val stars = it.getInt(0)
      val categoryId = it.getInt(1)
      val name = it.getString(2)
      val packedBps = it.getInt(3)
      // Speed is stored in units of 102.4 KiB/s, and 0 means unknown; e.g. 10 gives 10 × 102.4 ×
      // 1024 = 1,048,576.
      val bps = if (packedBps == 0) null else packedBps * 102.4 * 1024
      val url = it.getString(4)
      MarkerItem.WifiLocation(cluster, cluster.sourceId, stars, categoryId, name, bps, url)
    }
  }

  private fun findUsenStore(cluster: Cluster, usenDb: SQLiteDatabase): MarkerItem.UsenStore? {
    return usenDb.first(
      "SELECT name, bps FROM stores WHERE id = ?", arrayOf(
        cluster.sourceId.toString()
      )
    ) {
      val name = it.getString(0)
      // A NULL bps column yields a store with no speed.
      val mbps = if (it.isNull(1)) null else it.getDouble(1)
      MarkerItem.UsenStore(cluster, cluster.sourceId, name, mbps)
    }
  }

  fun getNearbyWifiDistances(lat: Double, lng: Double, excludedWifiIds: IntArray, limit: Int): List<WifiDistance> {
    return lock.withLock {
      // Caller exclusions are concatenated with the fixed list, so an ID may appear twice.
      nativeGetNearbyWifiDistances(lat, lng, excludedWifiIds + EXCLUDED_WIFI_IDS, limit)
    }
  }

  private fun getMapFilePath() = map.localFile.absolutePath

  private fun getUsenStoresFilePath() = usenStores.localFile.absolutePath

  private fun contains(regex: Regex, input: CharSequence) = regex.matches(input)

  private external fun nativeCluster(underlyingDatabaseFileUpdated: Boolean): Unit

  private external fun nativeClean(): Unit

  private external fun nativeGetClusters(west: Double, south: Double, east: Double, north: Double, zoom: Int): List<Cluster>

  private external fun nativeGetNearbyWifiDistances(lat: Double, lng: Double, excludedWifiIds: IntArray, limit: Int): List<WifiDistance>

  /**
   * Reads only the first row and returns null when the query has none; the cursor is closed either
   * way.
   */
  private fun <R> SQLiteDatabase.first(sql: String, params: Array<String>?, block: (Cursor) -> R) = rawQuery(sql, params).use {
    if (it.moveToNext()) {
      block(it)
    } else {
      null
    }
  }

  companion object {
    /**
     * Kept in the companion so it is shared across instances and with initializeDatabase.
     */
    private val lock = ReentrantLock()

    init {
      // Loads the native library when the companion is first initialized, before any external
      // function can run.
      System.loadLibrary("map")
    }

    //検索から除外するWiFiのWiFi ID
    private val EXCLUDED_WIFI_IDS = intArrayOf(
      281,
      310,
      2141,
      1837,
      350,
      1510,
      788,
      580,
      2152,
      2127,
      1058,
      328,
      459,
      458,
      1659,
      439,
      235
    )

    /**
     * Initializes both files concurrently, and completes only when both are done or one fails.
     */
    fun initializeDatabase(context: Context): Completable {
      return Completable.mergeArray(
        DatabaseFile.Map(context).initialize(lock),
        DatabaseFile.UsenStores(context).initialize(lock)
      )
    }
  }
}
