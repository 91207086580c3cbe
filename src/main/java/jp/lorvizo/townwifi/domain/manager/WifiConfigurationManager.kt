/*
 * Adds, looks up and connects Wi-Fi networks through the platform WifiManager, using the
 * WifiConfiguration API. Configured networks are read through safeConfiguredNetworks and matched
 * by normalizedSsid. connect(ssid, …) gets a network id from the ConfiguredNetworks view and then
 * enables it. add registers a batch of suggestions without choosing which one the device joins.
 */
package jp.lorvizo.townwifi.domain.manager

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.extensions.safeConfiguredNetworks
import jp.lorvizo.townwifi.extensions.security
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.extensions.setSecurity
import jp.lorvizo.townwifi.model.SuggestionCompat
import jp.lorvizo.townwifi.model.WifiSecurity

class WifiConfigurationManager(context: Context) {
    private val wifiManager: WifiManager = context.wifiManager

    fun getConfiguredNetworks(): SuggestionManagerCompat.ConfiguredNetworks = object : SuggestionManagerCompat.ConfiguredNetworks {
        // The map is built once, when the object is created, so it is a snapshot of the configured
        // networks. A null list from safeConfiguredNetworks gives an empty map.
        private val networkMap = wifiManager.safeConfiguredNetworks?.groupBy { config ->
            config.normalizedSsid
        }?.toMutableMap() ?: mutableMapOf()

        override fun find(ssid: String, security: WifiSecurity): Int? {
            val networks = networkMap[ssid] ?: return null
            // Several configurations can share one SSID, for example an open entry and a WPA2
            // entry with the same name. Only the first entry whose security matches is returned.
            return networks.find { config -> config.security == security }?.networkId
        }

        override fun configure(ssid: String, security: WifiSecurity, passphrase: String?): Int? {
            val config = WifiConfiguration()
            config.normalizedSsid = ssid
            config.setSecurity(security, passphrase)

            val networkId = wifiManager.addNetwork(config)
            // addNetwork reports failure with -1, and this returns null in that case so callers
            // get no id.
            if (networkId == -1) return null
            return networkId
        }
    }

    fun connect(ssid: String, security: WifiSecurity, passphrase: String?) {
        val configuredNetworks = getConfiguredNetworks()
        val networkId =
            configuredNetworks.findOrConfigure(ssid, security, passphrase) ?: return
        connect(networkId)
    }

    fun connect(networkId: Int) {
        // Passing true asks the platform to disable the other configured networks, so the device
        // tries this one.
        wifiManager.enableNetwork(networkId, true)
    }

    fun add(suggestions: List<SuggestionCompat>) {
        val configuredSsid = wifiManager.safeConfiguredNetworks
            ?.map { config -> config.normalizedSsid }?.toSet() ?: setOf()

        for (suggestion in suggestions) {
            // Only the SSID is compared, so a suggestion is skipped even when the stored network
            // uses a different security.
            if (suggestion.ssid in configuredSsid) continue

            val config = suggestion.toConfiguration()
            config.networkId = wifiManager.addNetwork(config)
            if (config.networkId == -1) continue
            // Passing false enables the new entry without disabling the others, which leaves the
            // choice of network to the platform.
            wifiManager.enableNetwork(config.networkId, false)
        }
    }

    fun disconnect() {
        wifiManager.disconnect()
    }

    private fun SuggestionCompat.toConfiguration(): WifiConfiguration {
        val config = WifiConfiguration()
        config.normalizedSsid = ssid
        config.setSecurity(this.security, passphrase)
        return config
    }
}
