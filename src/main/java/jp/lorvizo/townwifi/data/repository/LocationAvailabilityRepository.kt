/*
 * Exposes location permission and availability from a single shared data source, forwarding every
 * call and adding no state of its own.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.townwifi.data.source.LocationAvailabilityDataSource
import jp.lorvizo.townwifi.model.LocationAvailability
import kotlinx.coroutines.flow.Flow

@Singleton
class LocationAvailabilityRepository @Inject constructor(
    private val dataSource: LocationAvailabilityDataSource
) {
    fun isGrantedFlow(): Flow<Boolean> = dataSource.isGrantedFlow

    /**
     * Both properties are getters, so each read asks the data source for its current value instead
     * of one captured when this object was built.
     */
    val availabilityFlow: Flow<LocationAvailability> get() = dataSource.availabilityFlow

    val availability: LocationAvailability get() = dataSource.availability

    fun invalidate() {
        dataSource.invalidate()
    }
}
