/*
 * Each invocation creates a new mutable state flow for the upgrade dialog UI state, starting at
 * null.
 */
package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.ui.content.main.UpgradeDialogUiState
import kotlinx.coroutines.flow.MutableStateFlow

internal object UpgradeDialogUiStateFlowInit :
    () -> MutableStateFlow<UpgradeDialogUiState?> {
    override fun invoke(): MutableStateFlow<UpgradeDialogUiState?> =
        MutableStateFlow(null)
}
