/*
 * Turns each tutorial state into a boolean that is true only for TutorialState.Finished, so every
 * upstream state yields exactly one emission.
 */
package jp.lorvizo.townwifi.screen.main

import kotlinx.coroutines.flow.FlowCollector

internal class OnScreenStartedFinishedCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<MainViewModel.TutorialState> {

    override suspend fun emit(value: MainViewModel.TutorialState) =
        downstream.emit(value is MainViewModel.TutorialState.Finished)
}
