/*
 * Passes only true values downstream; on a false value, emit returns at once without calling
 * downstream.
 */
package jp.lorvizo.townwifi.screen.main

import kotlinx.coroutines.flow.FlowCollector

class OnScreenStartedFilterCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
