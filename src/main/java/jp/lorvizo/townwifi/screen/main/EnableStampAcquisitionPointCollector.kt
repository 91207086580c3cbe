/*
 * Maps each stamp card state to the number of stamps it holds and forwards that count downstream.
 */
package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.model.StampCardState
import kotlinx.coroutines.flow.FlowCollector

class EnableStampAcquisitionPointCollector(
    private val downstream: FlowCollector<Int>,
) : FlowCollector<StampCardState> {

    override suspend fun emit(value: StampCardState) =
        downstream.emit(value.stamps.size)
}
