/*
 * Passes location access to the data source as either a one-shot suspend read of the last location
 * or a Flow of updates shaped by the given request. Elements of that Flow may be null.
 */
package jp.lorvizo.townwifi.data.repository

import android.location.Location
import com.google.android.gms.location.LocationRequest
import javax.inject.Inject
import jp.lorvizo.townwifi.data.source.LocationDataSource
import kotlinx.coroutines.flow.Flow

class LocationRepository @Inject constructor(
    private val dataSource: LocationDataSource
) {
    suspend fun getLastLocation() =
        dataSource.getLastLocation()

    fun locationFlow(request: LocationRequest): Flow<Location?> =
        dataSource.locationFlow(request)
}
