/*
 * Connects map marker work to a native cluster manager. Each instance creates a native handle when
 * it is built and frees it in finalize(), and the external instance methods act on that instance.
 * cluster() refreshes repository data concurrently and then starts native clustering.
 * getMarkerItems() asks the native side for the markers of a projection, and getPlaceFlow() turns
 * a selected marker into place emissions.
 */
package jp.lorvizo.townwifi.domain.usecase

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.data.repository.MapRepository
import jp.lorvizo.townwifi.model.MapMarkerItem
import jp.lorvizo.townwifi.model.MapPlace
import jp.lorvizo.townwifi.model.MapProjection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import timber.log.Timber
import javax.inject.Inject

class MapUseCaseImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: MapRepository
) : MapUseCase {

    companion object {
        @JvmStatic
        private external fun nativeNewClusterManager(): Long

        @JvmStatic
        private external fun nativeDeleteClusterManager(pointer: Long)
    }

    private external fun nativeGetMarkerItems(
        projection: MapProjection,
        language: String
    ): Set<MapMarkerItem>

    // Pointer to the native cluster manager, released in finalize()
    private val clusterManager: Long = nativeNewClusterManager()

    /**
     * Run clustering algorithm
     */
    override suspend fun cluster() {
        // Both updates run concurrently on the IO dispatcher. withContext returns only after every
        // child finishes, so the store update still completes when the map result alone decides
        // the call.
        withContext(Dispatchers.IO) {
            // fork
            val isMapUpdatingJob = async { repository.updateMap() }
            val isStoreUpdatingJob = async { repository.updateUsenStores() }

            // join
            if (isMapUpdatingJob.await()) {
                // Clustering is forced whenever the map update returned true. Otherwise the store
                // result decides: map false and store true gives nativeCluster(true), and both
                // false gives nativeCluster(false).
                nativeCluster(true)
            } else {
                nativeCluster(isStoreUpdatingJob.await())
            }
        }
    }

    override suspend fun getMarkerItems(projection: MapProjection): Set<MapMarkerItem> {
        return withContext(Dispatchers.IO) {
            try {
                // The language string is read from resources for each call and passed to the
                // native lookup together with the projection.
                val language = context.getString(R.string.api_language)
                nativeGetMarkerItems(projection, language)
            } catch (e: Exception) {
                // Any exception becomes an empty set, so callers see no markers instead of a
                // failure.
                emptySet()
            }
        }
    }

    /**
     * Get place flow including store details of marker item
     */
    override suspend fun getPlaceFlow(item: MapMarkerItem.SinglePoint?): Flow<MapPlace?> {
        // A store marker emits a basic place first and then one with store details. If loading
        // fails, the error is logged and the flow ends after one emission. A null item emits a
        // single null.
        return when (item) {
            is MapMarkerItem.SinglePoint.UsenStoreLocation -> flow {
                // 1. emit simple
                emit(MapPlace.UsenStorePlace(item))

                // 2. emit detail
                try {
                    val store = repository.getUsenStore(item.storeId)
                    emit(MapPlace.UsenStorePlace(markerItem = item, store = store))
                } catch (e: Exception) {
                    Timber.w(e, "fail loading usen store: id=${item.storeId}")
                }
            }
            is MapMarkerItem.SinglePoint.WifiLocation -> flowOf(MapPlace.WifiPlace(markerItem = item))
            null -> flowOf(null)
        }
    }

    override fun clean() {
        nativeClean()
    }

    /**
     * Runs at most once, when the object is garbage collected. The native handle must not be used
     * after this.
     */
    protected fun finalize() {
        nativeDeleteClusterManager(clusterManager)
    }

    private external fun nativeCluster(forceUpdate: Boolean): Unit
    private external fun nativeClean(): Unit
}
