/*
 * Declares the map data operations: refreshing map and store data, reading their file paths from
 * blocking code, and looking up nearby Wi-Fi distances or a single store. Code without injection
 * reaches the shared instance through get(context).
 */
package jp.lorvizo.townwifi.data.repository

import android.content.Context
import jp.lorvizo.townwifi.di.SingletonEntryPoint
import jp.lorvizo.townwifi.model.UsenStore
import jp.lorvizo.townwifi.model.WifiDistance

interface MapRepository {
    companion object {
        fun get(context: Context) =
            SingletonEntryPoint.from(context).mapRepository
    }

    suspend fun updateMap(): Boolean

    suspend fun updateUsenStores(): Boolean

    /**
     * The blocking variants may throw InterruptedException, and callers must handle it.
     */
    @Throws(InterruptedException::class)
    fun blockingGetMapFilePath(): String?

    @Throws(InterruptedException::class)
    fun blockingGetUsenStoresFilePath(): String?

    suspend fun getNearbyWifiDistances(
        lat: Double,
        lng: Double,
        excludedWifiIds: IntArray,
        limit: Int,
    ): List<WifiDistance>

    suspend fun getUsenStore(storeId: Int): UsenStore?
}
