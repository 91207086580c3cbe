/*
 * Immutable record pairing a location ID with longitude and latitude.
 */
package jp.lorvizo.townwifi.map

data class LocationPoint(val id: Int, val lng: Double, val lat: Double)
