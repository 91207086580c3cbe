/*
 * Keeps the locally stored map and store files current and answers store and nearby Wi-Fi queries.
 * Each update passes its stored last-modified value to the download, and runWhenModified decides
 * whether the response body is written to disk and the new last-modified value saved. Nearby
 * distances come from a native library and run on the IO dispatcher.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import jp.lorvizo.townwifi.data.network.webservice.MediaWebservice
import jp.lorvizo.townwifi.data.network.webservice.OpenApiWebservice
import jp.lorvizo.townwifi.data.prefs.Prefs
import jp.lorvizo.townwifi.data.source.MapFileProvider
import jp.lorvizo.townwifi.extensions.isNotModified
import jp.lorvizo.townwifi.extensions.lastModified
import jp.lorvizo.townwifi.model.UsenStore
import jp.lorvizo.townwifi.model.WifiDistance

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Response

import timber.log.Timber

@Singleton
class MapRepositoryImpl @Inject constructor(
    private val mediaWebservice: MediaWebservice,
    private val openApiWebservice: OpenApiWebservice,
    private val fileProvider: MapFileProvider
) : MapRepository {

    private val prefs = Prefs

    @Throws(InterruptedException::class)
    override fun blockingGetMapFilePath(): String = fileProvider.mapFilePath

    @Throws(InterruptedException::class)
    override fun blockingGetUsenStoresFilePath(): String = fileProvider.usenStoresFilePath

    /**
     * True only when a new body was handled. The file is written before the last-modified value is
     * stored, so if the write throws, the old value is kept.
     */
    override suspend fun updateMap(): Boolean = runWhenModified(runCatching {
        mediaWebservice.getMap(prefs.map2LastModified.get())
    }) { response ->
        response.body()?.let { fileProvider.writeToMapFile(it.byteStream()) }
        response.lastModified()?.let { prefs.map2LastModified.put(it) }
    }

    override suspend fun updateUsenStores(): Boolean = runWhenModified(runCatching {
        mediaWebservice.getUsenStores(prefs.usenStoresLastModified.get())
    }) { response ->
        response.body()?.let { fileProvider.writeToUsenStoresFile(it.byteStream()) }
        response.lastModified()?.let { prefs.usenStoresLastModified.put(it) }
    }

    override suspend fun getUsenStore(storeId: Int): UsenStore = openApiWebservice.getUsenStore(storeId)

    override suspend fun getNearbyWifiDistances(
        lat: Double,
        lng: Double,
        excludedWifiIds: IntArray,
        limit: Int
    ): List<WifiDistance> = withContext(Dispatchers.IO) {
        // The native call blocks, so it runs on the IO dispatcher rather than the caller's thread.
        nativeGetNearbyWifiDistances(lat, lng, excludedWifiIds, limit)
    }

    /**
     * @return true if the response has been modified and was handled successfully.
     */
    private suspend fun runWhenModified(
        runCatching: Result<Response<ResponseBody>>,
        block: suspend (Response<ResponseBody>) -> Unit
    ): Boolean {
        // Any exception thrown by the fetch ends here as false, the same result as no update.
        if (runCatching.isFailure) {
            return false
        }

        val response = runCatching.getOrThrow()
        // Tested before isSuccessful so an unchanged resource returns false without the error log
        // below.
        if (response.isNotModified) {
            return false
        }

        if (!response.isSuccessful) {
            Timber.e("error - code=${response.code()}")
            return false
        }

        // Exceptions thrown by block are not caught here and reach the caller instead of becoming
        // false.
        block(response)
        return true
    }

    private external fun nativeGetNearbyWifiDistances(
        lat: Double,
        lng: Double,
        excludedWifiIds: IntArray,
        limit: Int
    ): List<WifiDistance>

    companion object {
        init {
            // Runs when the class is initialized, so the library is loaded before any native call.
            System.loadLibrary("townwifi")
        }
    }
}
