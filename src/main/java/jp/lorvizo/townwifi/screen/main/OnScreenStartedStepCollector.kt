/*
 * Takes the step from each value, which must be a TutorialState.Starting; any other value, null
 * included, fails the cast and throws.
 */
package jp.lorvizo.townwifi.screen.main

import kotlinx.coroutines.flow.FlowCollector

internal class OnScreenStartedStepCollector(
    private val downstream: FlowCollector<MainViewModel.TutorialStep>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) =
        downstream.emit((value as MainViewModel.TutorialState.Starting).step)
}
