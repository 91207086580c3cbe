/*
 * Wraps an untyped flow so collectors get only TutorialState.Starting values, with the filtering
 * done by OnScreenStartedFilterIsInstanceCollector.
 */
package jp.lorvizo.townwifi.screen.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnScreenStartedFilterIsInstance(
    private val flow: Flow<Any?>,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) =
        flow.collect(OnScreenStartedFilterIsInstanceCollector(collector))
}
