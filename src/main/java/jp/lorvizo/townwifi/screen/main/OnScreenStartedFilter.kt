/*
 * Wraps a boolean flow so each collector gets only its true values, with the filtering done by
 * OnScreenStartedFilterCollector.
 */
package jp.lorvizo.townwifi.screen.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnScreenStartedFilter(
    private val flow: Flow<Boolean>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) =
        flow.collect(OnScreenStartedFilterCollector(collector))
}
