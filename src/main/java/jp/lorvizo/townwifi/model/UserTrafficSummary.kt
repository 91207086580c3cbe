/*
 * Groups cellular, extWifi and Wi-Fi usage totals, each defaulting to zero.
 */
package jp.lorvizo.townwifi.model

data class UserTrafficSummary(val cellularUsage: Long = 0,
                              val extWifiUsage: Long = 0,
                              val wifiUsage: Long = 0)
