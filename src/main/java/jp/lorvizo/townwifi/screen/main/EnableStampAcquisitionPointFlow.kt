/*
 * Wraps a stamp card state flow so collectors get one stamp count per upstream state, computed by
 * EnableStampAcquisitionPointCollector.
 */
package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.model.StampCardState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EnableStampAcquisitionPointFlow(
    private val flow: Flow<StampCardState>,
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) =
        flow.collect(EnableStampAcquisitionPointCollector(collector))
}
