/*
 * Passes on only values that are MainViewModel.TutorialState.Starting; any other value, null
 * included, is dropped, and the element type stays Any?.
 */
package jp.lorvizo.townwifi.screen.main

import kotlinx.coroutines.flow.FlowCollector

class OnScreenStartedFilterIsInstanceCollector(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is MainViewModel.TutorialState.Starting) {
            downstream.emit(value)
        }
    }
}
