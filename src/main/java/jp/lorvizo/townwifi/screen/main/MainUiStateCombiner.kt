/*
 * Builds a MainUiState from the current values of six state flows, in a fixed index order: dialog
 * state, a flag, error reason, a flag, tutorial state, and badge map.
 */
package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.content.main.MainTab
import jp.lorvizo.townwifi.ui.content.main.MainUiState
import jp.lorvizo.townwifi.ui.content.main.UpgradeDialogUiState
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import kotlinx.coroutines.flow.StateFlow

/**
 * 各 [StateFlow] の現在値から [MainUiState] を組み立てる。
 */
class MainUiStateCombiner(
    val stateFlows: Array<StateFlow<Any?>>,
) : () -> MainUiState {
    override fun invoke(): MainUiState {
        // The values are read one at a time, so they are not one atomic snapshot of all the flows.
        val results = stateFlows.map { it.value }
        // A flow out of this order, or a null in a Boolean slot, makes the cast throw.
        return MainUiState(
            results[0] as UpgradeDialogUiState?,
            results[1] as Boolean,
            results[2] as PointErrorReason?,
            results[3] as Boolean,
            (results[4] as MainViewModel.TutorialState) == MainViewModel.TutorialState.Finished,
            results[5] as Map<MainTab, BadgeValue>,
        )
    }
}
