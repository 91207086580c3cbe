/*
 * Backs the signal monitoring screen by exposing the repository's enabled flag and signal
 * threshold as LiveData. User changes are written back to WifiSettingsRepository in viewModelScope
 * coroutines. The threshold is stored as an RSSI value but shown as seek-bar progress equal to
 * RSSI + 85, and the companion converters translate in both directions. Toggle changes and screen
 * opens are also tracked as events.
 */
package jp.lorvizo.townwifi.activity

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import jp.lorvizo.townwifi.data.repository.WifiSettingsRepository
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.service.captive.SignalMonitor
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

@HiltViewModel
class SignalMonitoringViewModel @Inject constructor(
    private val settingsRepository: WifiSettingsRepository
) : ViewModel() {

    val isEnabledLiveData = settingsRepository.isSignalMonitoringEnabledFlow
        .asLiveData(viewModelScope.coroutineContext)
    /**
     * Null thresholds are dropped, so the progress mapping only ever receives a stored value.
     */
    val rssiLiveData = settingsRepository.signalThresholdFlow
        .filterNotNull()
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * -75 + 85 gives a maximum progress of 10.
     */
    val maxProgress = MAX_RSSI.asProgress()
    val progressLiveData = rssiLiveData.map { it.asProgress() }

    fun setEnabled(isEnabled: Boolean) {
        viewModelScope.launch {
            settingsRepository.setSignalMonitoringEnabled(isEnabled)
        }
    }

    fun onResume() {
        FirebaseEventHelper.track(FirebaseEvent.WeakWiFiOpen)
    }

    fun onReset() {
        viewModelScope.launch {
            settingsRepository.setSignalThreshold(SignalMonitor.RSSI_THRESHOLD_DEFAULT)
        }
    }

    /**
     * Converts back to RSSI before saving, so a progress of 4 is stored as 4 - 85 = -81.
     */
    fun onProgressChanged(progress: Int) {
        viewModelScope.launch {
            settingsRepository.setSignalThreshold(progress.asRssi())
        }
    }

    /**
     * The event is tracked immediately, while the repository write runs later in a coroutine.
     */
    fun onCheckedChange(isChecked: Boolean) {
        if (isChecked) {
            FirebaseEventHelper.track(FirebaseEvent.WeakWiFiOn)
        } else {
            FirebaseEventHelper.track(FirebaseEvent.WeakWiFiOff)
        }
        viewModelScope.launch {
            settingsRepository.setSignalMonitoringEnabled(isChecked)
        }
    }

    companion object {
        private const val MAX_RSSI = -75

        /**
         * Progress value is RSSI + 85.
         */
        private fun Int.asProgress() = 85 + this

        /**
         * RSSI value is progress - 85.
         */
        private fun Int.asRssi() = this - 85
    }
}
