/*
 * Collector that LocationMappingFlow attaches to the pair flow. It forwards only the location from
 * each pair.
 */
package jp.lorvizo.townwifi.domain.usecase.location

import android.location.Location
import jp.lorvizo.townwifi.model.LocationHistory
import kotlinx.coroutines.flow.FlowCollector

class LocationCollector(
    private val downstream: FlowCollector<Location?>
) : FlowCollector<Pair<Location, LocationHistory>?> {

    /**
     * A null pair becomes a null location downstream.
     */
    override suspend fun emit(value: Pair<Location, LocationHistory>?) {
        downstream.emit(value?.first)
    }
}
