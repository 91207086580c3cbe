/*
 * Flow that drops the history part of each element. Collecting it collects the upstream pair flow
 * through a LocationCollector that feeds the given collector.
 */
package jp.lorvizo.townwifi.domain.usecase.location

import android.location.Location
import jp.lorvizo.townwifi.model.LocationHistory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocationMappingFlow(
    private val upstream: Flow<Pair<Location, LocationHistory>?>
) : Flow<Location?> {

    /**
     * Nothing runs until collect is called, and each call starts a fresh upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<Location?>) {
        upstream.collect(LocationCollector(collector))
    }
}
