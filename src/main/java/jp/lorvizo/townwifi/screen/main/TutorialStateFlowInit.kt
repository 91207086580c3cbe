/*
 * Each invocation creates a new mutable state flow for the tutorial state, starting at
 * TutorialState.Initial.
 */
package jp.lorvizo.townwifi.screen.main

import kotlinx.coroutines.flow.MutableStateFlow

internal object TutorialStateFlowInit : () -> MutableStateFlow<MainViewModel.TutorialState> {
    override fun invoke(): MutableStateFlow<MainViewModel.TutorialState> =
        MutableStateFlow(MainViewModel.TutorialState.Initial)
}
