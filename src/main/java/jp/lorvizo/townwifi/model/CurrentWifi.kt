/*
 * Describes the network tied to a Request, taking its SSID and security from the live connection
 * or the stored configuration.
 */
package jp.lorvizo.townwifi.model

import jp.lorvizo.townwifi.extensions.isSecure
import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.wifi.Request
import jp.lorvizo.townwifi.wifi.WifiConnection

class CurrentWifi(val request: Request) : NearWifi() {
    var connection: WifiConnection? = null

    /**
     * Prefers the live connection's network SSID and falls back to the normalized configuration
     * SSID.
     */
    override val ssid: String?
        get() = connection?.network?.ssid ?: configuration?.normalizedSsid

    /**
     * Without a configuration the network counts as not secure.
     */
    override fun isSecure(): Boolean = configuration?.isSecure ?: false
}
