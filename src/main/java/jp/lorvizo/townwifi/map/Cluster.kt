/*
 * Holds one map cluster with its source, coordinates and point count; latLng builds the map
 * position once, on first use.
 */
package jp.lorvizo.townwifi.map

import com.google.android.gms.maps.model.LatLng

data class Cluster(
    val clusterId: Int,
    val source: Source,
    val sourceId: Int,
    val lng: Double,
    val lat: Double,
    val numPoint: Int
) {
    val latLng: LatLng by lazy {
        LatLng(lat, lng)
    }

    enum class Source {
        MAP,
        USEN_STORES
    }
}
