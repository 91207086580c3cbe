/*
 * Collector that LocationAndHistoryMappingFlow attaches to the upstream location flow. It pairs
 * each location with its history row before forwarding it downstream.
 */
package jp.lorvizo.townwifi.domain.usecase.location

import android.location.Location
import jp.lorvizo.townwifi.model.LocationHistory
import kotlinx.coroutines.flow.FlowCollector

class LocationAndHistoryCollector(
    private val downstream: FlowCollector<Pair<Location, LocationHistory>?>,
    private val useCase: GetLocationAndHistoryFlowUseCase
) : FlowCollector<Location?> {

    /**
     * A null location is forwarded as null without touching the database. Otherwise the emission
     * waits until the history lookup or insert finishes.
     */
    override suspend fun emit(value: Location?) {
        // Pairs each location with its (possibly newly created) history entry
        val mapped = value?.let { Pair(value, useCase.getOrCreateLocationHistoryUseCase(value)) }
        downstream.emit(mapped)
    }
}
