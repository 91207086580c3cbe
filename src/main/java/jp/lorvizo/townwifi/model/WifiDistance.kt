/*
 * Holds one Wi-Fi spot id with its coordinates and its distance in kilometers.
 */
package jp.lorvizo.townwifi.model

data class WifiDistance(
    val wifiId: Int,
    val lat: Double,
    val lng: Double,
    val distanceInKilometers: Double
)
