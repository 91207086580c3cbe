/*
 * Records the usage for one Wi-Fi id, both defaulting to zero.
 */
package jp.lorvizo.townwifi.model

data class UserWifiTraffic(val wifiId: Int = 0, val usage: Long = 0)
