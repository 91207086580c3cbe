/*
 * Turns Wi-Fi state callbacks into a stream of the current Wi-Fi connection as a WifiNetwork, or
 * null when no connection info can be found. Network-state changes become WifiEvent values through
 * flatMapLatest. On Android Q and later, suggestion signals are merged into the same event stream.
 * Each event is paired with the latest scan results and applied to one mutable WifiNetworkBuilder,
 * and build() then derives the network. Because that builder lives for the whole returned flow,
 * fields set by earlier events carry into later results until a NetworkLost event clears them.
 */
package jp.lorvizo.townwifi.domain.usecase

import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.os.Build

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.NetworkStateRepository
import jp.lorvizo.townwifi.data.repository.WifiAvailabilityRepository
import jp.lorvizo.townwifi.data.repository.WifiInfoRepository
import jp.lorvizo.townwifi.data.repository.WifiScanRepository
import jp.lorvizo.townwifi.data.source.isConnectingOrConnected
import jp.lorvizo.townwifi.extensions.isSecure
import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.model.NetworkState
import jp.lorvizo.townwifi.model.WifiNetwork

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

import timber.log.Timber

class GetWifiNetworkFlowUseCase @Inject constructor(
    private val networkStateRepository: NetworkStateRepository,
    private val wifiInfoRepository: WifiInfoRepository,
    private val wifiScanRepository: WifiScanRepository,
    private val availabilityRepository: WifiAvailabilityRepository
) {
    /**
     * combine emits only after both the event flow and the scan-result flow have produced a value.
     * After that, every new value from either side rebuilds the network from the accumulated
     * builder state.
     */
    operator fun invoke(): Flow<WifiNetwork?> {
        // Shared by every emission of this call's flow. For example, NetworkAvailable stores
        // availableState, and a later AvailabilityChanged replaces only wifiInfo, so both are used
        // in the next build.
        val builder = WifiNetworkBuilder()
        return combine(
            wifiEventFlow.onStart {
                // Seeds the builder with the currently connected info before the first event
                // arrives, so that build() has fallback info even if no callback has delivered any
                // yet.
                builder.wifiInfo(wifiInfoRepository.getConnectedInfo())
            }.onEach {
                Timber.v("event=$it")
            },
            wifiScanRepository.latestScanResultsFlow
        ) { wifiEvent, scanResults ->
            with(builder) {
                // Each event changes only its own field, and scanResults is overwritten on every
                // pass. NetworkLost clears the info, the available state and the suggestion flag,
                // but it leaves the scan results in place.
                when (wifiEvent) {
                    is WifiEvent.NetworkAvailable -> availableState(wifiEvent.state)
                    is WifiEvent.AvailabilityChanged -> wifiInfo(wifiEvent.info)
                    is WifiEvent.WifiInfoChanged -> wifiInfo(wifiEvent.info)
                    is WifiEvent.NetworkLost -> reset()
                    is WifiEvent.SuggestionDetected -> isSuggested(true)
                }
            }.scanResults(scanResults).build()
        }.distinctUntilChanged().onEach {
            Timber.d("network=$it")
        }
    }

    /**
     * A getter, so each access builds a new flow. flatMapLatest cancels the inner flow for the
     * previous state as soon as a new state arrives.
     */
    private val wifiEventFlow: Flow<WifiEvent>
        get() = networkStateRepository.wifiNetworkStateFlow.flatMapLatest { state ->
            when (state) {
                is NetworkState.Available -> flow<WifiEvent> {
                    emit(WifiEvent.NetworkAvailable(state))
                    // While the network is available, the connected info is re-read after each
                    // availability update that reports connectivity. mapNotNull drops an update
                    // when no connected info is returned.
                    emitAll(
                        availabilityRepository.getAvailabilityFlow()
                            .filter { it.isConnectivityAvailable() }
                            .mapNotNull { wifiInfoRepository.getConnectedInfo() }
                            .map {
                                WifiEvent.AvailabilityChanged(it)
                            }
                    )
                }
                is NetworkState.Lost,
                is NetworkState.Unavailable -> flow<WifiEvent> {
                    emit(WifiEvent.NetworkLost)
                    // After a loss, the connection being set up is followed, so a network that is
                    // still connecting can be reported. filterNotNull skips the gaps where no such
                    // info exists.
                    emitAll(
                        wifiInfoRepository.connectingOrConnectedInfoFlow
                            .filterNotNull()
                            .map {
                                WifiEvent.WifiInfoChanged(it)
                            }
                    )
                }
            }
        }.let { networkEventFlow ->
            merge(
                networkEventFlow,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Every value from this flow becomes SuggestionDetected, whatever the value
                    // is. That event sets the builder's flag to true.
                    wifiInfoRepository.isSuggestedFlow.map {
                        WifiEvent.SuggestionDetected
                    }
                } else {
                    emptyFlow()
                }
            )
        }

    private sealed class WifiEvent {
        data class NetworkAvailable(val state: NetworkState.Available) : WifiEvent()
        data class AvailabilityChanged(val info: WifiInfo) : WifiEvent()
        data class WifiInfoChanged(val info: WifiInfo) : WifiEvent()
        data object NetworkLost : WifiEvent()
        data object SuggestionDetected : WifiEvent()
    }

    /**
     * Holds the last known pieces of connection state. Its fields are changed in place, and
     * build() may be called any number of times.
     */
    private class WifiNetworkBuilder {
        private var wifiInfo: WifiInfo? = null
        private var availableState: NetworkState.Available? = null
        private var scanResults: List<ScanResult> = emptyList()
        /**
         * Stays null until a suggestion event has been seen since the last reset.
         */
        private var isSuggested: Boolean? = null

        fun reset(): WifiNetworkBuilder = apply {
            wifiInfo = null
            availableState = null
            isSuggested = null
        }

        fun wifiInfo(wifiInfo: WifiInfo?): WifiNetworkBuilder = apply {
            this.wifiInfo = wifiInfo
        }

        fun scanResults(scanResults: List<ScanResult>): WifiNetworkBuilder = apply {
            this.scanResults = scanResults
        }

        fun availableState(availableState: NetworkState.Available?): WifiNetworkBuilder = apply {
            this.availableState = availableState
        }

        fun isSuggested(isSuggested: Boolean?): WifiNetworkBuilder = apply {
            this.isSuggested = isSuggested
        }

        fun build(): WifiNetwork? {
            val availableState = this.availableState

            // On Q and later, when the available state came from a callback, the WifiInfo carried
            // in its capabilities is used, but only if that info is connecting or connected.
            val wifiInfoFromCallback = if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                availableState?.isFromCallback == true
            ) {
                availableState.capabilities?.transportInfo as? WifiInfo
            } else {
                null
            }?.takeIf {
                it.isConnectingOrConnected()
            }

            // Prefers the info from the callback and falls back through or. If neither source has
            // info, the whole emission is null.
            val connection = (wifiInfoFromCallback or wifiInfo) ?: return null

            val ssid = connection.normalizedSsid

            // Uses the security type from WifiInfo itself on S and later. Otherwise it takes the
            // matching scan result with the same SSID and BSSID, and with neither it defaults to
            // not secure.
            val isSecure = connection.isSecure ?: scanResults.find {
                it.SSID == ssid && it.BSSID == connection.bssid
            }?.isSecure ?: false

            // hide is true on every version below Q. On Q and later, it is true only after a
            // suggestion event.
            val hide = (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                isSuggested != null && isSuggested == true)

            // The Network handle is attached only when a callback state with link properties is
            // present.
            return if (availableState != null && availableState.linkProperties != null) {
                WifiNetwork(
                    ssid = ssid,
                    bssid = connection.bssid ?: "00:00:00:00:00:00",
                    isSecure = isSecure,
                    rssi = connection.rssi,
                    isSuggested = hide,
                    network = availableState.network
                )
            } else {
                WifiNetwork(
                    ssid = ssid,
                    bssid = connection.bssid ?: "00:00:00:00:00:00",
                    isSecure = isSecure,
                    rssi = connection.rssi,
                    isSuggested = hide
                )
            }
        }
    }

    companion object {
        /**
         * An unknown security type gives null so the caller falls back to scan results. An open
         * network gives false, and any other type gives true.
         */
        private val WifiInfo.isSecure: Boolean?
            get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (currentSecurityType.takeIf { it != WifiInfo.SECURITY_TYPE_UNKNOWN })?.let {
                    it != WifiInfo.SECURITY_TYPE_OPEN
                }
            } else {
                null
            }

        // Falls back to the other info when this one is missing or only has an unknown SSID.
        private infix fun WifiInfo?.or(another: WifiInfo?): WifiInfo? =
            if (
                (this != null && another != null &&
                    this.ssid == WifiNetwork.UNKNOWN_SSID && another.ssid != WifiNetwork.UNKNOWN_SSID) ||
                this == null
            ) {
                // For example, if this info has the unknown SSID and another has a real SSID,
                // another is returned.
                another
            } else {
                this
            }
    }
}
