/*
 * Wraps network callback notifications as one sealed event type, so a consumer can handle them in
 * a single exhaustive when; every case except Unavailable carries the Network it concerns.
 */
package jp.lorvizo.townwifi.data.source

import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities

/**
 * ConnectivityManager.NetworkCallbackからのネットワーク状態変化イベント
 */
sealed class NetworkEvent {
    data class Available(val network: Network) : NetworkEvent()

    data class Lost(val network: Network) : NetworkEvent()

    /**
     * maxMsToLive is the time in milliseconds the system expects this network to stay usable
     * before it is lost.
     */
    data class Losing(val network: Network, val maxMsToLive: Int) : NetworkEvent()

    /**
     * A singleton with no fields, since no network exists to name.
     */
    data object Unavailable : NetworkEvent()

    data class CapabilitiesChanged(
        val network: Network,
        val capabilities: NetworkCapabilities,
    ) : NetworkEvent()

    data class LinkPropertiesChanged(
        val network: Network,
        val linkProperties: LinkProperties,
    ) : NetworkEvent()

    data class BlockedStatusChanged(
        val network: Network,
        val isBlocked: Boolean,
    ) : NetworkEvent()
}
