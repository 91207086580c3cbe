package jp.lorvizo.townwifi.screen.point.earn.stamp

import kotlinx.coroutines.flow.FlowCollector

// Turns each incoming value into a plain Unit signal.
internal class BooleanToUnitCollector(private val downstream: FlowCollector<Unit>) : FlowCollector<Boolean> {

    /**
     * The value is ignored, so true and false both emit Unit.
     */
    override suspend fun emit(value: Boolean) {
        downstream.emit(Unit)
    }
}
