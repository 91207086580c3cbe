/*
 * Maps an untyped flow to tutorial steps through OnScreenStartedStepCollector, so every upstream
 * value must be a Starting state, such as the output of OnScreenStartedFilterIsInstance.
 */
package jp.lorvizo.townwifi.screen.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OnScreenStartedStepFlow(
    private val flow: Flow<Any?>,
) : Flow<MainViewModel.TutorialStep> {

    override suspend fun collect(collector: FlowCollector<MainViewModel.TutorialStep>) =
        flow.collect(OnScreenStartedStepCollector(collector))
}
