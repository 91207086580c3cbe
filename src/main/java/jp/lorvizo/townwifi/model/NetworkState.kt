package jp.lorvizo.townwifi.model

import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities

/**
 * State of one network as seen through ConnectivityManager.
 */
sealed class NetworkState {

    /**
     * isFromCallback tells a state built from network callback events from one read directly from
     * ConnectivityManager.
     */
    data class Available(
        val network: Network,
        val linkProperties: LinkProperties? = null,
        val capabilities: NetworkCapabilities? = null,
        val isBlocked: Boolean = false,
        val maxMsToLive: Int? = null,
        val isFromCallback: Boolean = true
    ) : NetworkState()

    data class Lost(val network: Network) : NetworkState()

    data object Unavailable : NetworkState()
}
