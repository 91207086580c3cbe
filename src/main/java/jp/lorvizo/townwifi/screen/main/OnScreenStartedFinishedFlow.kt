/*
 * Exposes a tutorial state flow as a boolean flow that reports for each state whether it is
 * Finished, using OnScreenStartedFinishedCollector.
 */
package jp.lorvizo.townwifi.screen.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OnScreenStartedFinishedFlow(
    private val flow: Flow<MainViewModel.TutorialState>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) =
        flow.collect(OnScreenStartedFinishedCollector(collector))
}
