package jp.lorvizo.townwifi.data.source

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import jp.lorvizo.townwifi.model.NetworkState
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

internal fun ConnectivityManager.networkEventFlow(
    request: NetworkRequest?,
    includesLocationInfo: Boolean,
): Flow<NetworkEvent> = callbackFlow {
    // trySend never suspends inside the system callback, so an event is dropped if the channel
    // buffer is full or closed.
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

    // A null request follows the system default network instead of networks matching a request.
    if (request != null) {
        registerNetworkCallback(request, callbackCompat)
    } else {
        registerDefaultNetworkCallback(callbackCompat)
    }

    // Keeps the flow open until the collector cancels, then unregisters the callback so the system
    // stops delivering events to it. Without awaitClose, callbackFlow fails when its block
    // returns.
    awaitClose { unregisterNetworkCallback(callbackCompat) }
}

internal fun Flow<NetworkEvent>.toNetworkStateFlow(
    initialState: () -> NetworkState,
): Flow<NetworkState> = flow {
    // The initial state is read at collection time and emitted before any event arrives.
    var networkState = initialState()
    emit(networkState)
    // An event for a different network replaces the state with a fresh Available, so fields
    // gathered for the previous network are dropped, not merged.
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

            is NetworkEvent.Lost -> NetworkState.Lost(event.network)
            is NetworkEvent.Unavailable -> NetworkState.Unavailable
        }
        emit(networkState)
    }
}

// Keeps the current state when it already describes this network, otherwise starts a fresh one.
private fun NetworkState.availableState(
    network: Network,
): NetworkState.Available {
    val currentState = this
    return if (
        currentState is NetworkState.Available &&
        currentState.network == network
    ) {
        currentState
    } else {
        NetworkState.Available(network)
    }
}
