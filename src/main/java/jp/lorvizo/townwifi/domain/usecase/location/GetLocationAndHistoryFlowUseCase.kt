/*
 * Builds a flow that pairs each location update with its stored history row. invoke asks the
 * repository for a location flow using the given request and wraps it in
 * LocationAndHistoryMappingFlow. It passes itself so the collector can reach
 * getOrCreateLocationHistoryUseCase, which is why that dependency is internal rather than private.
 */
package jp.lorvizo.townwifi.domain.usecase.location

import android.location.Location
import com.google.android.gms.location.LocationRequest
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.LocationRepository
import jp.lorvizo.townwifi.extensions.toMinutesMillis
import jp.lorvizo.townwifi.extensions.toSecondsMillis
import jp.lorvizo.townwifi.model.LocationHistory
import kotlinx.coroutines.flow.Flow

class GetLocationAndHistoryFlowUseCase @Inject constructor(
    private val repository: LocationRepository,
    internal val getOrCreateLocationHistoryUseCase: GetOrCreateLocationHistoryUseCase
) {
    operator fun invoke(request: LocationRequest = defaultRequest): Flow<Pair<Location, LocationHistory>?> {
        val flow = repository.locationFlow(request)
        return LocationAndHistoryMappingFlow(flow, this)
    }

    companion object {
        private val DEFAULT_REQUEST_INTERVAL = 60.toMinutesMillis()
        private val DEFAULT_REQUEST_FASTEST_INTERVAL = 1.toSecondsMillis()
        private const val DEFAULT_REQUEST_PRIORITY = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY

        /**
         * A new request is built on every read. It uses balanced power accuracy and the 60-minute
         * interval from toMinutesMillis, while setMinUpdateIntervalMillis lets updates be
         * delivered as often as once per second.
         */
        val defaultRequest: LocationRequest get() {
            return LocationRequest.Builder(DEFAULT_REQUEST_PRIORITY, DEFAULT_REQUEST_INTERVAL)
                .setMinUpdateIntervalMillis(DEFAULT_REQUEST_FASTEST_INTERVAL)
                .build()
        }
    }
}
