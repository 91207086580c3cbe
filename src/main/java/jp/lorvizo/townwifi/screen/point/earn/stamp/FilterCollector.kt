/*
 * Passes only true values to the downstream collector; false values are dropped without emitting
 * anything.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import kotlinx.coroutines.flow.FlowCollector

internal class FilterCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
