package jp.lorvizo.townwifi.data.source

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import jp.lorvizo.townwifi.extensions.connectivityManager
import jp.lorvizo.townwifi.model.NetworkState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

/**
 * Exposes cellular, Wi-Fi and default-network state as flows; each recomputes the state from
 * ConnectivityManager whenever networkEventFlow emits.
 */
class NetworkStateDataSource @Inject constructor(
    @ApplicationContext context: Context,
    private val coroutineScope: CoroutineScope
) {
    companion object {
        private fun getCellularNetworkRequest(): NetworkRequest {
            return NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .setIncludeOtherUidNetworksIfAvailable(true)
                .build()
        }

        private fun getWifiNetworkRequest(): NetworkRequest {
            return NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setIncludeOtherUidNetworksIfAvailable(true)
                .build()
        }

        // setIncludeOtherUidNetworks exists only on API 31+; older builders are returned unchanged
        private fun NetworkRequest.Builder.setIncludeOtherUidNetworksIfAvailable(
            include: Boolean
        ): NetworkRequest.Builder {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                setIncludeOtherUidNetworks(include)
            } else {
                this
            }
        }
    }

    private val connectivityManager: ConnectivityManager = context.connectivityManager

    /**
     * WhileSubscribed keeps the upstream running only while collectors exist; replay = 1 gives a
     * late collector the last state at once.
     */
    val cellularNetworkStateFlow: Flow<NetworkState> = networkEventFlow(
        connectivityManager,
        getCellularNetworkRequest(),
        false
    ).toNetworkStateFlow { getNetworkStateByTransport(NetworkCapabilities.TRANSPORT_CELLULAR) }
        .distinctUntilChanged()
        .shareIn(coroutineScope, SharingStarted.WhileSubscribed(), replay = 1)

    val wifiNetworkStateFlow: Flow<NetworkState> = networkEventFlow(
        connectivityManager,
        getWifiNetworkRequest(),
        true
    ).toNetworkStateFlow { getNetworkStateByTransport(NetworkCapabilities.TRANSPORT_WIFI) }
        .distinctUntilChanged()
        .shareIn(coroutineScope, SharingStarted.WhileSubscribed(), replay = 1)

    /**
     * The null request follows the default network; this flow is not shared on its own and runs
     * once per collector of hasWifiTransportFlow.
     */
    private val defaultNetworkCapabilitiesFlow =
        networkEventFlow(
            connectivityManager,
            null,
            false
        ).toNetworkStateFlow { getActiveNetworkState() }
            .map { it as? NetworkState.Available }
            .map { it?.capabilities }
            .distinctUntilChanged()

    val hasWifiTransportFlow: SharedFlow<Boolean> = defaultNetworkCapabilitiesFlow
        .map { it?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false }
        .distinctUntilChanged()
        .shareIn(coroutineScope, SharingStarted.WhileSubscribed(), replay = 1)

    private fun getNetworkStateByTransport(transportType: Int): NetworkState {
        // Takes the first network in allNetworks order with that transport; a network whose
        // capabilities come back null counts as not matching.
        val network = connectivityManager.allNetworks.firstOrNull {
            connectivityManager.getNetworkCapabilities(it)?.run {
                hasTransport(transportType)
            } == true
        }

        return if (network != null) {
            getNetworkState(network)
        } else {
            NetworkState.Unavailable
        }
    }

    private fun getActiveNetworkState(): NetworkState {
        // A null active network means no default network, reported as Unavailable.
        val activeNetwork = connectivityManager.activeNetwork

        return if (activeNetwork != null) {
            getNetworkState(activeNetwork)
        } else {
            NetworkState.Unavailable
        }
    }

    /**
     * blocked is always false here.
     */
    private fun getNetworkState(network: Network): NetworkState {
        return NetworkState.Available(
            network = network,
            linkProperties = connectivityManager.getLinkProperties(network),
            capabilities = connectivityManager.getNetworkCapabilities(network),
            blocked = false
        )
    }
}
