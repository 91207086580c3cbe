/*
 * Holds the Wi-Fi settings state. Two repository Boolean flows become StateFlows that start as
 * null, and combineStates merges them into one WifiSettingsUiState for the screen.
 */
package jp.lorvizo.townwifi.screen.settings.wifi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.WifiSettingsRepository
import jp.lorvizo.townwifi.ui.content.settings.wifi.WifiSettingsUiState
import jp.lorvizo.townwifi.util.combineStates
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class WifiSettingsViewModel @Inject constructor(repository: WifiSettingsRepository) : ViewModel() {

    /**
     * Null means no value has arrived yet. WhileSubscribed with no timeout stops collecting the
     * repository as soon as the last subscriber leaves.
     */
    private val isSlowEnabledFlow: StateFlow<Boolean?> =
        repository.isSlowWifiEnabledFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    private val isWeakEnabledFlow: StateFlow<Boolean?> =
        repository.isSignalMonitoringEnabledFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * The argument order must match the indexes read below: the slow flag first, the weak flag
     * second.
     */
    val uiStateFlow: StateFlow<WifiSettingsUiState> = combineStates(
        isSlowEnabledFlow,
        isWeakEnabledFlow,
    ) { values -> WifiSettingsUiState(values[0] as Boolean?, values[1] as Boolean?) }
}
