/*
 * Holds a visible map rectangle as four edge coordinates plus a whole-number zoom. The
 * constructors chain downward: a GoogleMap gives its visible bounds and zoom, the bounds give
 * their south-west and north-east corners, and the corners fill the edges.
 */
package jp.lorvizo.townwifi.model

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

data class MapProjection(
    val west: Double,
    val north: Double,
    val east: Double,
    val south: Double,
    val zoom: Int
) {
    /**
     * Corner longitudes and latitudes are passed positionally, in the primary constructor's order.
     */
    constructor(
        southWest: LatLng,
        northEast: LatLng,
        zoom: Int
    ) : this(southWest.longitude, northEast.latitude, northEast.longitude, southWest.latitude, zoom)

    constructor(
        bounds: LatLngBounds,
        zoom: Int
    ) : this(bounds.southwest, bounds.northeast, zoom)

    /**
     * The float zoom is truncated, so a camera zoom of 14.7 is stored as 14.
     */
    constructor(map: GoogleMap) : this(
        map.projection.visibleRegion.latLngBounds,
        map.cameraPosition.zoom.toInt()
    )
}
