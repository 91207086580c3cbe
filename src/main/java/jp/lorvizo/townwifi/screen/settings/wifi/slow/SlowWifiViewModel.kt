/*
 * Exposes the slow Wi-Fi settings as one StateFlow and writes changes back through
 * WifiSettingsRepository. Each setter launches a coroutine in viewModelScope and updates no local
 * state, so a change reaches the UI only when the repository flows emit it.
 */
package jp.lorvizo.townwifi.screen.settings.wifi.slow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.WifiSettingsRepository
import jp.lorvizo.townwifi.model.BpsLevel
import jp.lorvizo.townwifi.ui.content.settings.wifi.slow.SlowWifiUiState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SlowWifiViewModel
@Inject
constructor(
    private val settingsRepository: WifiSettingsRepository,
) : ViewModel() {

    // combine waits until both flows have emitted, so the UI sees the default SlowWifiUiState
    // until then. WhileSubscribed with no timeout stops collecting as soon as the last subscriber
    // leaves.
    val uiStateFlow: StateFlow<SlowWifiUiState> =
        combine(
            settingsRepository.isSlowWifiEnabledFlow,
            settingsRepository.slowWifiFilteringLevelFlow,
            ::SlowWifiUiState,
        ).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Companion.WhileSubscribed(),
            initialValue = SlowWifiUiState(),
        )

    fun onSwitchChange(isEnabled: Boolean) {
        viewModelScope.launch {
            settingsRepository.setSlowWifiEnabled(isEnabled)
        }
    }

    fun onBpsLevelChange(bpsLevel: BpsLevel) {
        viewModelScope.launch {
            settingsRepository.setSlowWifiFilteringLevel(bpsLevel)
        }
    }
}
