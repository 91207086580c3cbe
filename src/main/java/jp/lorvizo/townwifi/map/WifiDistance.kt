/*
 * Holds one wifi spot's id and coordinates with its distance in kilometres.
 */
package jp.lorvizo.townwifi.map

data class WifiDistance(val wifiId: Int, val lat: Double, val lng: Double, val distanceInKillometers: Double)
