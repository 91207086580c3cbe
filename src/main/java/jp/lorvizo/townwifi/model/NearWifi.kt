/*
 * Abstract base for a nearby Wi-Fi network. Subclasses supply ssid and isSecure, while the base
 * holds the looked-up access point and Wifi, the configuration, the signal strength and a state.
 * fillCalculatedAttributes fills accessPoint and wifi from the current ssid, so it has to be
 * called again whenever ssid changes. The paid and foreign-number checks are exact matches of the
 * SSID against fixed lists.
 */
package jp.lorvizo.townwifi.model

import android.net.wifi.WifiConfiguration

abstract class NearWifi {

    enum class State {
        AUTO_JOIN_ENABLED,
        AUTO_JOIN_DISABLED,
        SECURITY_KEY_REQUIRED,
        MAYBE_JOINABLE,
        CONNECTION_FAILED,
        AUTHENTICATION_FAILED,
        CONNECTING,
        CONNECTED,
        AUTHENTICATING,
        AUTHENTICATED,
        ;

        /**
         * Only the two failure states count as temporary.
         */
        fun isTemporaryState(): Boolean {
            return when (this) {
                AUTO_JOIN_ENABLED -> false
                AUTO_JOIN_DISABLED -> false
                SECURITY_KEY_REQUIRED -> false
                MAYBE_JOINABLE -> false
                CONNECTION_FAILED -> true
                AUTHENTICATION_FAILED -> true
                CONNECTING -> false
                CONNECTED -> false
                AUTHENTICATING -> false
                AUTHENTICATED -> false
            }
        }
    }

    abstract val ssid: String?

    var accessPoint: AccessPoint? = null

    var wifi: Wifi? = null

    var configuration: WifiConfiguration? = null

    var signalStrength: Int? = null

    /**
     * New instances start in CONNECTING until a caller sets state.
     */
    var state: State = State.CONNECTING

    fun isPaid(): Boolean {
        // Copying the abstract ssid into a local reads it once and allows the null check to
        // smart-cast.
        val ssid = this.ssid
        return ssid != null && paidWifiSsids.contains(ssid)
    }

    fun isForeignNumberRequired(): Boolean {
        val ssid = this.ssid
        return ssid != null && foreignNumberRequiredSsids.contains(ssid)
    }

    abstract fun isSecure(): Boolean

    fun fillCalculatedAttributes() {
        val ssid = this.ssid
        // A null ssid clears both accessPoint and wifi.
        this.accessPoint = ssid?.let { AccessPoint.findBySsid(it) }

        this.wifi = this.accessPoint?.wifi
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so "wi2" does not count as paid.
         */
        private val paidWifiSsids = listOf(
                "Wi2",
                "Wi2_club",
                "Wi2premium",
                "Wi2premium_club",
                "wifi_square",
                "SWS1day"
        )

        private val foreignNumberRequiredSsids = listOf(
                ".FREE_Wi-Fi_PASSPORT"
        )
    }
}
