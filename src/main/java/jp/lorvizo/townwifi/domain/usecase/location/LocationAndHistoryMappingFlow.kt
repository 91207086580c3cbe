/*
 * Flow that, on each collection, collects the upstream location flow and routes every element
 * through a LocationAndHistoryCollector. History work therefore happens only while someone
 * collects, once per element for each collector.
 */
package jp.lorvizo.townwifi.domain.usecase.location

import android.location.Location
import jp.lorvizo.townwifi.model.LocationHistory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocationAndHistoryMappingFlow(
    private val upstream: Flow<Location?>,
    private val useCase: GetLocationAndHistoryFlowUseCase
) : Flow<Pair<Location, LocationHistory>?> {

    override suspend fun collect(collector: FlowCollector<Pair<Location, LocationHistory>?>) {
        upstream.collect(LocationAndHistoryCollector(collector, useCase))
    }
}
