/*
 * Models the items drawn on a map: a cluster that stands for several points, or a single point
 * that is either a Wi-Fi location or a store location. Every item carries a cluster id and
 * coordinates, and the shared latLng is built from them. Single points get their star rating from
 * bps through bpsToStars when a speed is present.
 */
package jp.lorvizo.townwifi.model

import com.google.android.gms.maps.model.LatLng
import jp.lorvizo.townwifi.extensions.bpsToStars

sealed class MapMarkerItem {
    abstract val clusterId: Int
    abstract val longitude: Double
    abstract val latitude: Double

    /**
     * A new LatLng is built on each read, with latitude first even though longitude is declared
     * first.
     */
    val latLng: LatLng
        get() = LatLng(latitude, longitude)

    data class Cluster(
        override val clusterId: Int,
        override val longitude: Double,
        override val latitude: Double,
        val numPoints: Int,
        val bucket: Int
    ) : MapMarkerItem()

    sealed class SinglePoint : MapMarkerItem() {
        data class WifiLocation(
            override val clusterId: Int,
            override val longitude: Double,
            override val latitude: Double,
            val wifiId: Int,
            val categoryId: Int,
            val defaultStars: Int,
            val name: String,
            val bps: Double?,
            val imageUrl: String,
        ) : SinglePoint() {
            // Rating from the measured speed, or the default rating when no speed is known
            val stars: Int
                get() = bps?.run { this.bpsToStars } ?: defaultStars
        }

        data class UsenStoreLocation(
            override val clusterId: Int,
            override val longitude: Double,
            override val latitude: Double,
            val storeId: Int,
            val name: String,
            val bps: Double?
        ) : SinglePoint() {
            /**
             * Unlike WifiLocation, there is no fallback rating, so a missing bps gives 0 stars.
             */
            val stars: Int
                get() = bps?.run { this.bpsToStars } ?: 0
        }
    }
}
