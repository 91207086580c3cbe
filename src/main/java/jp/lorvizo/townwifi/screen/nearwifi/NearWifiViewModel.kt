/*
 * Builds the near-Wi-Fi screen state from four streams: Wi-Fi and location availability, the
 * network the captive service is handling, nearby scan results matched against stored access
 * points, and stored places near the device's location. The current network and the scanned list
 * both read the same latest scan results. The current network takes its signal level and security
 * from its strongest matching scan result, and it is removed from the scanned list so it is not
 * shown twice. Stored Wi-Fi control changes re-run both the scanned list and the place lookup.
 * Every flow uses WhileSubscribed sharing, so upstream work runs only while uiStateFlow is
 * collected.
 */
package jp.lorvizo.townwifi.screen.nearwifi

import dagger.hilt.android.lifecycle.HiltViewModel
import android.location.Location
import android.net.wifi.ScanResult
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.LocationAvailabilityRepository
import jp.lorvizo.townwifi.data.repository.MapRepository
import jp.lorvizo.townwifi.data.repository.WifiAvailabilityRepository
import jp.lorvizo.townwifi.data.repository.WifiScanRepository
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.domain.manager.RemoteConfigManager
import jp.lorvizo.townwifi.domain.usecase.location.GetLocationFlowUseCase
import jp.lorvizo.townwifi.extensions.calculateSignalLevel
import jp.lorvizo.townwifi.extensions.isSecure
import jp.lorvizo.townwifi.extensions.security
import jp.lorvizo.townwifi.extensions.signalLevel
import jp.lorvizo.townwifi.extensions.toSecondsMillis
import jp.lorvizo.townwifi.model.WifiDistance
import jp.lorvizo.townwifi.model.WifiNetwork
import jp.lorvizo.townwifi.model.WifiRequest
import jp.lorvizo.townwifi.model.realm.AccessPoint
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.model.realm.WifiControl
import jp.lorvizo.townwifi.service.captive.CaptiveService
import jp.lorvizo.townwifi.service.captive.CaptiveStatusStore
import jp.lorvizo.townwifi.ui.content.nearwifi.NearWifi
import jp.lorvizo.townwifi.ui.content.nearwifi.NearWifiAvailability
import jp.lorvizo.townwifi.ui.content.nearwifi.NearWifiUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class NearWifiViewModel @Inject constructor(
    getLocationFlowUseCase: GetLocationFlowUseCase,
    wifiScanRepository: WifiScanRepository,
    private val mapRepository: MapRepository,
    wifiAvailabilityRepository: WifiAvailabilityRepository,
    private val locationAvailabilityRepository: LocationAvailabilityRepository,
    captiveStatusStore: CaptiveStatusStore,
    remoteConfigManager: RemoteConfigManager,
) : ViewModel() {

    /**
     * Interval and minimum interval use the same value, so location updates are not delivered
     * faster than the requested rate. This request is also passed to the location use case in
     * placesFlow.
     */
    val locationRequest: LocationRequest = LocationRequest.Builder(
        Priority.PRIORITY_HIGH_ACCURACY, 10.toSecondsMillis()
    ).setMinUpdateIntervalMillis(10.toSecondsMillis()).build()

    /**
     * Evaluated once when the view model is created, so later remote config values do not reach
     * this instance.
     */
    val isMrecVisible: Boolean =
        remoteConfigManager.appLaunchPointPattern.current().isMrecVisible

    private val availabilityFlow = wifiAvailabilityRepository.getAvailabilityFlow()
        .map {
            NearWifiAvailability(
                isWifiEnabled = it.isWifiEnabled,
                isLocationGranted = it.locationAvailability.isGranted,
                isLocationEnabled = it.locationAvailability.isEnabled,
            )
        }

    private val scanResultsFlow = wifiScanRepository.latestScanResultsFlow

    // Emits whenever the stored Wi-Fi controls change
    private val wifiControlChangesFlow = callbackFlow {
        val instance = RealmHelper.getInstance()
        val result = with(WifiControl) { instance.wifiControls }.findAllAsync()

        val listener = RealmChangeListener<RealmResults<WifiControl>> {
            trySend(Unit)
        }
        result.addChangeListener(listener)
        awaitClose {
            result.removeChangeListener(listener)
            instance.close()
        }
    }.flowOn(Dispatchers.Main).shareIn(viewModelScope, SharingStarted.WhileSubscribed())

    /**
     * Idle and post-disconnect states map to null, meaning no current network. Requested has only
     * the request, so it uses the request-only builder. distinctUntilChanged keeps repeated equal
     * statuses from re-running the scan match.
     */
    private val currentWifiFlow = captiveStatusStore.statusFlow
        .map { status ->
            when (status) {
                is CaptiveService.CaptiveStatus.Uninitialized -> null
                is CaptiveService.CaptiveStatus.Disabled -> null
                is CaptiveService.CaptiveStatus.Enabled -> null
                is CaptiveService.CaptiveStatus.Disconnecting -> null
                is CaptiveService.CaptiveStatus.Disconnected -> null
                is CaptiveService.CaptiveStatus.Requested -> {
                    createCurrent(status.request)
                }

                is CaptiveService.CaptiveStatus.Connecting -> {
                    createCurrent(status.connection.network, NearWifi.Status.Connecting)
                }

                is CaptiveService.CaptiveStatus.Connected -> {
                    createCurrent(status.connection.network, NearWifi.Status.Connected)
                }

                is CaptiveService.CaptiveStatus.Authenticating -> {
                    createCurrent(status.connection.network, NearWifi.Status.Authenticating)
                }

                is CaptiveService.CaptiveStatus.AuthenticationSucceeded -> {
                    createCurrent(status.connection.network, NearWifi.Status.Authenticated)
                }

                is CaptiveService.CaptiveStatus.AuthenticationFailed -> {
                    createCurrent(status.connection.network, NearWifi.Status.AuthenticationFailed)
                }
            }
        }
        .distinctUntilChanged()
        .combine(scanResultsFlow) { current, scanResults ->
            if (current == null) return@combine null

            // Matches on SSID, and on BSSID only when it is known, then takes the highest raw
            // level. If no scan result matches, the status-derived level and security are kept
            // unchanged.
            scanResults.filter { it.isSameNetwork(current) }
                .maxByOrNull { it.level }?.let {
                    current.copy(signalLevel = it.getNearWifiSignalLevel(), secure = it.isSecure)
                } ?: current
        }
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    private val scannedWifisFlow = scanResultsFlow
        .map {
            // Drops hidden or empty SSIDs and anything below signal level 2. Sorting strongest
            // first before distinctBy keeps the strongest access point per SSID. For example,
            // "Cafe" at -50 and -70 dBm keeps the -50 entry.
            it.filter { scanResult ->
                !scanResult.getSafeSsid().isNullOrEmpty() && scanResult.calculateSignalLevel() >= 2
            }.sortedByDescending { s -> s.level }.distinctBy { s -> s.getSafeSsid() }
        }.combine(currentWifiFlow) { scanResults, current ->
            current?.let { c ->
                scanResults.filter { !it.isSameNetwork(c) }
            } ?: scanResults
        }.combine(wifiControlChangesFlow) { scanResults, _ ->
            scanResults.createScannedWifis()
        }
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * A null location yields an empty list, which the filter drops. The state therefore keeps the
     * last non-empty places instead of clearing them, and it starts as emptyList().
     */
    private val placesFlow = combine(
        getLocationFlowUseCase(locationRequest),
        wifiControlChangesFlow
    ) { location, _ ->
        location?.getPlaces() ?: emptyList()
    }.filter { it.isNotEmpty() }
        .distinctUntilChanged()
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * The other three inputs are StateFlows with initial values. NearWifiUiState() is therefore
     * replaced as soon as availabilityFlow first emits.
     */
    val uiStateFlow = combine(
        availabilityFlow,
        currentWifiFlow,
        scannedWifisFlow,
        placesFlow
    ) { availability, currentWifi, scannedWifis, places ->
        NearWifiUiState(availability, currentWifi, scannedWifis, places)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), NearWifiUiState())

    /**
     * A bare request has no BSSID, signal or security yet. It is always shown as Connecting at
     * Level0 and not secure. The name falls back to the SSID when no stored Wifi matches.
     */
    private fun createCurrent(request: WifiRequest): NearWifi.Current {
        val wifi = Wifi.findBySsid(request.ssid)
        return NearWifi.Current(
            ssid = request.ssid,
            bssid = null,
            imageUrl = wifi?.imageUrl,
            name = wifi?.name ?: request.ssid,
            id = wifi?.id,
            ssids = wifi?.ssids,
            status = NearWifi.Status.Connecting,
            signalLevel = NearWifi.SignalLevel.Level0,
            secure = false,
            suggested = false
        )
    }

    private fun createCurrent(network: WifiNetwork, status: NearWifi.Status): NearWifi.Current {
        val wifi = Wifi.findBySsid(network.ssid)
        return NearWifi.Current(
            ssid = network.ssid,
            // Placeholder BSSIDs are treated as unknown
            bssid = network.bssid.takeIf {
                // With a null BSSID, isSameNetwork matches any access point that has the same
                // SSID.
                it !in setOf("00:00:00:00:00:00", "02:00:00:00:00:00")
            },
            imageUrl = wifi?.imageUrl,
            name = wifi?.name ?: network.ssid,
            id = wifi?.id,
            ssids = wifi?.ssids,
            status = status,
            signalLevel = network.getNearWifiSignalLevel(),
            secure = network.isSecure,
            suggested = network.isSuggested
        )
    }

    /**
     * The Realm instance is closed by use once the list is built. Entries with different isSecure
     * values are ordered with isSecure false first. Otherwise they are ordered by signalLevel,
     * highest first. For example, an open Level2 entry comes before a secure Level4 entry.
     */
    private fun List<ScanResult>.createScannedWifis() = RealmHelper.getInstance().use {
        mapNotNull { scanResult -> scanResult.createScannedWifi(it) }
            .sortedWith { l, r ->
                if (l.isSecure xor r.isSecure) {
                    if (l.isSecure) 1 else -1
                } else {
                    r.signalLevel.compareTo(l.signalLevel)
                }
            }
    }

    /**
     * Yields null, dropping the result, unless the SSID is readable and a connectable stored
     * access point with a named Wifi exists.
     */
    private fun ScanResult.createScannedWifi(realm: Realm): NearWifi.Scanned? {
        val safeSsid = getSafeSsid() ?: return null
        val accessPoint = AccessPoint.findConnectableBySsid(realm, safeSsid) ?: return null
        val wifi = accessPoint.wifi ?: return null
        val name = wifi.name ?: return null

        return NearWifi.Scanned(
            ssid = safeSsid,
            bssid = BSSID,
            imageUrl = wifi.imageUrl,
            name = name,
            id = wifi.id,
            ssids = wifi.ssids,
            signalLevel = getNearWifiSignalLevel(),
            secure = security,
        )
    }

    private suspend fun Location.getPlaces() = RealmHelper.getInstance().use {
        // Wi-Fi ids from getNgWifiIds are passed as excludedWifiIds to the nearby lookup.
        val excludedWifiIds = getNgWifiIds(it).toIntArray()
        val distances = mapRepository.getNearbyWifiDistances(latitude, longitude, excludedWifiIds, 20)
        // Distances whose Wifi is missing locally or has no name are dropped.
        distances.mapNotNull { wifiDistance -> wifiDistance.createPlace(it) }
    }

    private fun WifiDistance.createPlace(realm: Realm): NearWifi.Place? {
        val wifi = Wifi.find(realm, wifiId) ?: return null
        val name = wifi.name ?: return null
        return NearWifi.Place(
            imageUrl = wifi.imageUrl,
            name = name,
            id = wifi.id,
            ssids = wifi.ssids,
            lon = lng,
            lat = lat,
            distance = distanceInKilometers
        )
    }

    /**
     * Only invalidates location availability. Scan results and places are not refreshed here.
     */
    fun onRefresh() {
        locationAvailabilityRepository.invalidate()
    }

    companion object {
        /**
         * Resolves the SSIDs of NG controls to the ids of every Wifi that has an access point with
         * one of those SSIDs. When there are no NG controls, it returns early without building the
         * Wifi query.
         */
        private fun getNgWifiIds(realm: Realm): Set<Int> {
            val ngWifiControls = with(WifiControl) { realm.wifiControls.ng() }.findAll()
            val ngWifiSsids = ngWifiControls.map { it.ssid }
            if (ngWifiSsids.isEmpty()) {
                return emptySet()
            }

            val ngWifis = realm.where(Wifi::class.java)
                .`in`("accessPoints.ssid", ngWifiSsids.toTypedArray())
                .findAll()
            return ngWifis.map { it.id }.toSet()
        }

        fun ScanResult.getSafeSsid(): String? {
            // From API 33, the raw SSID bytes are decoded as strict UTF-8. A null wifiSsid or an
            // invalid byte sequence falls back to the legacy SSID field.
            return if (Build.VERSION.SDK_INT >= 33) {
                runCatching {
                    wifiSsid?.bytes?.decodeToString(throwOnInvalidSequence = true)
                }.getOrNull() ?: SSID
            } else {
                SSID
            }
        }

        private fun ScanResult.getNearWifiSignalLevel(): NearWifi.SignalLevel {
            return calculateSignalLevel().signalLevelToEnum()
        }

        private fun WifiNetwork.getNearWifiSignalLevel(): NearWifi.SignalLevel {
            return signalLevel.signalLevelToEnum()
        }

        /**
         * Any value outside 1 to 4, including 0 and negative values, maps to Level0.
         */
        private fun Int.signalLevelToEnum(): NearWifi.SignalLevel {
            return when (this) {
                1 -> NearWifi.SignalLevel.Level1
                2 -> NearWifi.SignalLevel.Level2
                3 -> NearWifi.SignalLevel.Level3
                4 -> NearWifi.SignalLevel.Level4
                else -> NearWifi.SignalLevel.Level0
            }
        }

        infix fun ScanResult.isSameNetwork(wifi: NearWifi.Current): Boolean {
            // For example, a current network "Cafe" with a null BSSID matches every "Cafe" scan
            // result. With a known BSSID, it matches only that access point.
            return getSafeSsid() == wifi.ssid && (wifi.bssid == null || BSSID == wifi.bssid)
        }
    }
}
