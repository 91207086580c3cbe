/*
 * Records where the device was when a Wi-Fi connection was made, filling in coordinates on the
 * stored connection for the current network only if they are missing. The work runs on the IO
 * dispatcher inside coroutineScope, so invoke suspends until it finishes. Every early return ends
 * it with no database write.
 */
package jp.lorvizo.townwifi.domain.usecase.connection

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.ConnectionRepository
import jp.lorvizo.townwifi.domain.usecase.location.RequestLocationHistoryUseCase
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.model.WifiNetwork
import jp.lorvizo.townwifi.service.captive.CaptiveStatusStore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

class FillLocationToConnectionUseCase @Inject constructor(
    private val repository: ConnectionRepository,
    private val requestLocationHistoryUseCase: RequestLocationHistoryUseCase,
    private val captiveStatusStore: CaptiveStatusStore
) {
    suspend operator fun invoke(current: WifiConnection): Job = coroutineScope {
        launch(Dispatchers.IO) {
            // skip networks whose SSID or BSSID is not actually known
            if (current.network.ssid == WifiNetwork.UNKNOWN_SSID || current.network.bssid == "02:00:00:00:00:00") {
                return@launch
            }
            val connection = repository.getConnectingOrConnected(current.network) ?: return@launch
            // Only a record with both coordinates is skipped. One holding just latitude or just
            // longitude is overwritten with a fresh fix.
            if (connection.longitude != null && connection.latitude != null) {
                return@launch
            }
            val location = requestLocationHistoryUseCase() ?: return@launch
            // The location request can take a while, so the current connection is checked again
            // against the store. If it changed meanwhile, the fix is dropped rather than written
            // to the record found above.
            if (current != captiveStatusStore.statusFlow.value.connection) {
                return@launch
            }
            repository.updateLocation(
                connection.localId,
                location.longitude,
                location.latitude,
                location.horizontalAccuracy,
                location.altitude,
                location.verticalAccuracy
            )
            Timber.i("set location: (${location.latitude},${location.longitude})")
        }
    }
}
