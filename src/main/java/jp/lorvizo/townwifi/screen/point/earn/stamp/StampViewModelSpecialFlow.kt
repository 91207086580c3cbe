/*
 * Exposes a nullable-Unit upstream flow as a Unit flow, collecting it through
 * StampViewModelSpecialFlowCollector wrapped around the downstream collector.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StampViewModelSpecialFlow(private val upstream: Flow<Unit?>) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(StampViewModelSpecialFlowCollector(collector))
    }
}
