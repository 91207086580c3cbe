/*
 * Callbacks a WifiStateObserver sends as Wi-Fi is turned on or off, associates, connects or drops.
 */
package jp.lorvizo.townwifi.wifi

interface WifiStateListener {
  fun onWifiStateInitialized(enabled: Boolean, wifi: WifiNetwork?, connected: Boolean)
  fun onWifiEnabled()
  fun onWifiDisabled()
  fun onWifiConnecting(wifi: WifiNetwork)
  fun onWifiConnected(wifi: WifiNetwork)
  fun onWifiDisconnected()
  fun onWifiDisassociated()
}
