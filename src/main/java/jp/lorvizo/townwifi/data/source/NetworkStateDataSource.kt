/*
 * Turns ConnectivityManager callbacks into flows of NetworkState for cellular, Wi-Fi and the
 * system default network. networkEventFlow registers a callback for as long as it is collected and
 * forwards each callback as a NetworkEvent. toNetworkStateFlow first emits a synchronous snapshot
 * and then folds each event into a running state. The class chains these, drops repeated values
 * and shares the result in the injected scope, so all collectors of one property use a single
 * upstream registration and get the latest state replayed.
 */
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
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

/**
 * Each public flow keeps its callback registered only while it has collectors, and unregisters it
 * as soon as the last one leaves. The replay cache keeps the last value, so a later collector
 * first sees that value and then a fresh snapshot.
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
     * The first value comes from whichever network in allNetworks reports cellular transport, and
     * later values come from callback events.
     */
    val cellularNetworkStateFlow: Flow<NetworkState> = connectivityManager.networkEventFlow(
        getCellularNetworkRequest(),
        false
    ).toNetworkStateFlow { getNetworkStateByTransport(NetworkCapabilities.TRANSPORT_CELLULAR) }
        .distinctUntilChanged()
        .shareIn(coroutineScope, SharingStarted.WhileSubscribed(), replay = 1)

    /**
     * The Wi-Fi flow is the only one that passes true for includesLocationInfo.
     */
    val wifiNetworkStateFlow: Flow<NetworkState> = connectivityManager.networkEventFlow(
        getWifiNetworkRequest(),
        true
    ).toNetworkStateFlow { getNetworkStateByTransport(NetworkCapabilities.TRANSPORT_WIFI) }
        .distinctUntilChanged()
        .shareIn(coroutineScope, SharingStarted.WhileSubscribed(), replay = 1)

    /**
     * A null request makes networkEventFlow follow the system default network. Lost and
     * Unavailable states are mapped to null capabilities, so they look the same as an Available
     * state whose capabilities are unknown.
     */
    private val defaultNetworkCapabilitiesFlow =
        connectivityManager.networkEventFlow(
            null,
            false
        ).toNetworkStateFlow { getActiveNetworkState() }
            .map { it as? NetworkState.Available }
            .map { it?.capabilities }
            .distinctUntilChanged()

    /**
     * Emits true only when the default network is Available and its capabilities include Wi-Fi; a
     * null value here becomes false.
     */
    val hasWifiTransportFlow: SharedFlow<Boolean> = defaultNetworkCapabilitiesFlow
        .map { it?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false }
        .distinctUntilChanged()
        .shareIn(coroutineScope, SharingStarted.WhileSubscribed(), replay = 1)

    /**
     * Uses the first network whose capabilities include the transport and skips networks whose
     * capabilities are null. For example, if both cellular and Wi-Fi are up, asking for
     * TRANSPORT_WIFI returns the Wi-Fi network's snapshot.
     */
    private fun getNetworkStateByTransport(transportType: Int): NetworkState {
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
        val activeNetwork = connectivityManager.activeNetwork

        return if (activeNetwork != null) {
            getNetworkState(activeNetwork)
        } else {
            NetworkState.Unavailable
        }
    }

    /**
     * A snapshot taken from a query rather than a callback, so isBlocked is always false here.
     * Link properties and capabilities may be null if the network has already gone.
     */
    private fun getNetworkState(network: Network): NetworkState {
        return NetworkState.Available(
            network = network,
            linkProperties = connectivityManager.getLinkProperties(network),
            capabilities = connectivityManager.getNetworkCapabilities(network),
            isBlocked = false,
            isFromCallback = false
        )
    }
}

/**
 * Each collection builds and registers its own callback, and every callback method forwards its
 * event into the channel.
 */
internal fun ConnectivityManager.networkEventFlow(
    request: NetworkRequest?,
    includesLocationInfo: Boolean,
): Flow<NetworkEvent> = callbackFlow {
    val callbackCompat = NetworkCallbackCompat.Builder()
        .onAvailable { trySend(NetworkEvent.Available(it)) }
        .onLinkPropertiesChanged { network, linkProperties ->
            trySend(NetworkEvent.LinkPropertiesChanged(network, linkProperties))
        }
        .onCapabilitiesChanged { network, capabilities ->
            trySend(NetworkEvent.CapabilitiesChanged(network, capabilities))
        }
        .onBlockedStatusChanged { network, blocked ->
            trySend(NetworkEvent.BlockedStatusChanged(network, blocked))
        }
        .onLosing { network, maxMsToLive ->
            trySend(NetworkEvent.Losing(network, maxMsToLive))
        }
        .onLost { trySend(NetworkEvent.Lost(it)) }
        .onUnavailable { trySend(NetworkEvent.Unavailable) }
        .includesLocationInfo(includesLocationInfo)
        .build()

    // Without a request, the callback follows whichever network is currently the system default.
    if (request != null) {
        registerNetworkCallback(request, callbackCompat)
    } else {
        registerDefaultNetworkCallback(callbackCompat)
    }

    // Suspends until the collector cancels and then unregisters the callback; callbackFlow throws
    // if its block returns without awaitClose.
    awaitClose { unregisterNetworkCallback(callbackCompat) }
}

internal fun Flow<NetworkEvent>.toNetworkStateFlow(
    initialState: () -> NetworkState,
): Flow<NetworkState> = flow {
    // Called on each collection, before collect below starts the upstream, so the snapshot is
    // taken before the callback is registered.
    var networkState = initialState()
    emit(networkState)
    collect { event ->
        networkState = when (event) {
            is NetworkEvent.Available -> networkState.availableState(event.network)

            is NetworkEvent.BlockedStatusChanged -> networkState
                .availableState(event.network)
                .copy(isBlocked = event.isBlocked)

            is NetworkEvent.LinkPropertiesChanged -> networkState
                .availableState(event.network)
                .copy(linkProperties = event.linkProperties)

            is NetworkEvent.CapabilitiesChanged -> networkState
                .availableState(event.network)
                .copy(capabilities = event.capabilities)

            is NetworkEvent.Losing -> networkState
                .availableState(event.network)
                .copy(maxMsToLive = event.maxMsToLive)

            is NetworkEvent.Lost -> {
                val trackedNetwork = (networkState as? NetworkState.Available)?.network
                // A loss reported for a network other than the tracked one is ignored. For
                // example, while tracking Wi-Fi network A, Lost(B) keeps A's state. When the state
                // is not Available, any loss becomes Lost for that network.
                if (trackedNetwork != null && trackedNetwork != event.network) {
                    networkState
                } else {
                    NetworkState.Lost(event.network)
                }
            }
            is NetworkEvent.Unavailable -> NetworkState.Unavailable
        }
        // Emits after every event, even when the state is unchanged; the class's
        // distinctUntilChanged drops those repeats.
        emit(networkState)
    }
}

// Keeps the current state when it already describes this network, otherwise starts a fresh one.
private fun NetworkState.availableState(
    network: Network,
): NetworkState.Available {
    val currentState = this
    // For example, CapabilitiesChanged for the tracked network A keeps A's link properties and
    // replaces only the capabilities. The same event for network B discards A's fields and starts
    // a new Available state from B alone.
    return if (
        currentState is NetworkState.Available &&
        currentState.network == network
    ) {
        currentState
    } else {
        NetworkState.Available(network)
    }
}
