/*
 * Adapts ConnectivityManager's network callback to a set of Kotlin lambdas, so callers configure a
 * listener with function values instead of subclassing. Callers set handlers and a location flag
 * on the nested Builder, and build picks one of two private constructors according to the running
 * SDK level. The resulting object keeps the lambdas in read-only fields. Each overridden callback
 * method forwards its arguments unchanged to the matching lambda, and events with no handler set
 * reach an empty lambda and are dropped.
 */
package jp.lorvizo.townwifi.data.source

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Both constructors are private, so the Builder is the only way to create an instance and its SDK
 * check always decides which superclass constructor runs.
 */
internal class NetworkCallbackCompat : ConnectivityManager.NetworkCallback {

    // region Properties

    private val onAvailable: (network: Network) -> Unit
    /**
     * Each handler field is assigned once by whichever constructor runs and never changes
     * afterward, so a registered callback cannot have its handlers swapped.
     */
    private val onLinkPropertiesChanged: (network: Network, linkProperties: LinkProperties) -> Unit
    private val onCapabilitiesChanged: (network: Network, networkCapabilities: NetworkCapabilities) -> Unit
    private val onBlockedStatusChanged: (network: Network, blocked: Boolean) -> Unit
    private val onLosing: (network: Network, maxMsToLive: Int) -> Unit
    private val onLost: (network: Network) -> Unit
    private val onUnavailable: () -> Unit

    // endregion

    // region Constructor

    @RequiresApi(Build.VERSION_CODES.S)
    private constructor(
        onAvailable: (network: Network) -> Unit,
        onLinkPropertiesChanged: (network: Network, linkProperties: LinkProperties) -> Unit,
        onCapabilitiesChanged: (network: Network, networkCapabilities: NetworkCapabilities) -> Unit,
        onBlockedStatusChanged: (network: Network, blocked: Boolean) -> Unit,
        onLosing: (network: Network, maxMsToLive: Int) -> Unit,
        onLost: (network: Network) -> Unit,
        onUnavailable: () -> Unit,
        flags: Int
    ) : super(flags) {
        // The superclass constructor that takes flags exists only from Android 12 (S), which is
        // why this constructor carries the API annotation and is kept apart from the older one.
        this.onAvailable = onAvailable
        this.onLinkPropertiesChanged = onLinkPropertiesChanged
        this.onCapabilitiesChanged = onCapabilitiesChanged
        this.onBlockedStatusChanged = onBlockedStatusChanged
        this.onLosing = onLosing
        this.onLost = onLost
        this.onUnavailable = onUnavailable
    }

    /**
     * Used below S; it implicitly calls the no-argument superclass constructor, so no flags reach
     * the platform.
     */
    private constructor(
        onAvailable: (network: Network) -> Unit,
        onLinkPropertiesChanged: (network: Network, linkProperties: LinkProperties) -> Unit,
        onCapabilitiesChanged: (network: Network, networkCapabilities: NetworkCapabilities) -> Unit,
        onBlockedStatusChanged: (network: Network, blocked: Boolean) -> Unit,
        onLosing: (network: Network, maxMsToLive: Int) -> Unit,
        onLost: (network: Network) -> Unit,
        onUnavailable: () -> Unit
    ) {
        this.onAvailable = onAvailable
        this.onLinkPropertiesChanged = onLinkPropertiesChanged
        this.onCapabilitiesChanged = onCapabilitiesChanged
        this.onBlockedStatusChanged = onBlockedStatusChanged
        this.onLosing = onLosing
        this.onLost = onLost
        this.onUnavailable = onUnavailable
    }

    class Builder {
        /**
         * The defaults are empty lambdas rather than nulls, so the forwarding overrides never need
         * a null check.
         */
        private var onAvailable: (network: Network) -> Unit = {}
        private var onLinkPropertiesChanged: (network: Network, linkProperties: LinkProperties) -> Unit = { _, _ -> }
        private var onCapabilitiesChanged: (network: Network, networkCapabilities: NetworkCapabilities) -> Unit = { _, _ -> }
        private var onBlockedStatusChanged: (network: Network, blocked: Boolean) -> Unit = { _, _ -> }
        private var onLosing: (network: Network, maxMsToLive: Int) -> Unit = { _, _ -> }
        private var onLost: (network: Network) -> Unit = {}
        private var onUnavailable: () -> Unit = {}
        /**
         * This flag only takes effect on S and later; on earlier versions build never reads it.
         */
        private var includesLocationInfo: Boolean = false

        /**
         * Each setter returns this Builder through apply so calls can be chained. Calling the same
         * setter twice keeps the last callback.
         */
        fun onAvailable(callback: (network: Network) -> Unit) = apply {
            this.onAvailable = callback
        }

        fun onLinkPropertiesChanged(
            callback: (network: Network, linkProperties: LinkProperties) -> Unit
        ) = apply { this.onLinkPropertiesChanged = callback }

        fun onCapabilitiesChanged(
            callback: (network: Network, networkCapabilities: NetworkCapabilities) -> Unit
        ) = apply { this.onCapabilitiesChanged = callback }

        fun onBlockedStatusChanged(
            callback: (network: Network, blocked: Boolean) -> Unit
        ) = apply { this.onBlockedStatusChanged = callback }

        fun onLosing(callback: (network: Network, maxMsToLive: Int) -> Unit) =
            apply { this.onLosing = callback }

        fun onLost(callback: (network: Network) -> Unit) =
            apply { this.onLost = callback }

        fun onUnavailable(callback: () -> Unit) =
            apply { this.onUnavailable = callback }

        fun includesLocationInfo(includesLocationInfo: Boolean) =
            apply { this.includesLocationInfo = includesLocationInfo }

        /**
         * Calling build again after changing a setter yields a new, independent instance, while
         * earlier instances keep the lambdas they captured.
         */
        fun build(): NetworkCallbackCompat = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // When includesLocationInfo is true the flag is FLAG_INCLUDE_LOCATION_INFO, otherwise
            // 0. Without that flag the platform redacts location-sensitive fields in the
            // capabilities it delivers to onCapabilitiesChanged.
            NetworkCallbackCompat(
                onAvailable, onLinkPropertiesChanged, onCapabilitiesChanged, onBlockedStatusChanged,
                onLosing, onLost, onUnavailable, if (includesLocationInfo) FLAG_INCLUDE_LOCATION_INFO else 0
            )
        } else {
            NetworkCallbackCompat(
                onAvailable, onLinkPropertiesChanged, onCapabilitiesChanged, onBlockedStatusChanged,
                onLosing, onLost, onUnavailable
            )
        }
    }

    // endregion

    // region ConnectivityManager.NetworkCallback methods

    override fun onAvailable(network: Network) {
        onAvailable.invoke(network)
    }

    /**
     * Arguments pass through in the platform's order and unaltered, so any filtering by network or
     * capability is left to the supplied handler.
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        onCapabilitiesChanged.invoke(network, networkCapabilities)
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        onLinkPropertiesChanged.invoke(network, linkProperties)
    }

    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        onBlockedStatusChanged.invoke(network, blocked)
    }

    /**
     * maxMsToLive is handed over exactly as the platform supplies it, with no conversion or
     * clamping.
     */
    override fun onLosing(network: Network, maxMsToLive: Int) {
        onLosing.invoke(network, maxMsToLive)
    }

    override fun onLost(network: Network) {
        onLost.invoke(network)
    }

    /**
     * This is the only event without a Network argument, so its lambda takes no parameters.
     */
    override fun onUnavailable() {
        onUnavailable.invoke()
    }

    // endregion
}
