/*
 * Wraps a single-point marker item as a place with one set of fields: position, name, speed,
 * rating, image, SSIDs, category, address and website. WifiPlace reads what it can from its marker
 * and leaves the other details empty or null. UsenStorePlace takes values from an optional
 * UsenStore when present and otherwise falls back to its marker. Its image, SSIDs and website come
 * from fixed values and the store id.
 */
package jp.lorvizo.townwifi.model

import com.google.android.gms.maps.model.LatLng
import jp.lorvizo.townwifi.extensions.bpsToStars

sealed class MapPlace {
    abstract val latLng: LatLng
    abstract val name: String
    abstract val bps: Double?
    abstract val stars: Int
    abstract val imageUrl: String
    abstract val ssids: List<String>
    abstract val category: String?
    abstract val address: String?
    abstract val websiteUrl: String?

    data class WifiPlace(
        val markerItem: MapMarkerItem.SinglePoint.WifiLocation,
    ) : MapPlace() {
        override val latLng: LatLng
            get() = markerItem.latLng

        override val name: String
            get() = markerItem.name

        override val bps: Double?
            get() = markerItem.bps

        override val stars: Int
            get() = markerItem.stars

        override val imageUrl: String
            get() = markerItem.imageUrl

        // Wi-Fi places return an empty list here rather than null, and null for category, address
        // and website.
        override val ssids: List<String>
            get() = emptyList()

        override val category: String?
            get() = null

        override val address: String?
            get() = null

        override val websiteUrl: String?
            get() = null
    }

    data class UsenStorePlace(
        val markerItem: MapMarkerItem.SinglePoint.UsenStoreLocation,
        val store: UsenStore? = null,
    ) : MapPlace() {
        override val latLng: LatLng
            get() = markerItem.latLng

        /**
         * Uses the store's name once a store is supplied, and the marker's name while store is
         * null.
         */
        override val name: String
            get() = store?.name ?: markerItem.name

        override val bps: Double?
            get() = store?.bps ?: markerItem.bps

        /**
         * Rates from the store's bps when it has one; otherwise falls back to the marker's stars,
         * which are 0 when the marker's bps is also null.
         */
        override val stars: Int
            get() = store?.bps?.run { this.bpsToStars } ?: markerItem.stars

        override val imageUrl: String
            get() = IMAGE_URL

        /**
         * The same two SSIDs are returned whether or not a store is loaded.
         */
        override val ssids: List<String>
            get() = listOf(
                "TownWiFi",
                "+USEN_Free_WiFi"
            )

        override val category: String?
            get() = store?.publicCategory?.name

        override val address: String?
            get() = store?.address

        /**
         * Never null, because it needs only the marker's storeId; for example, storeId 42 fills %d
         * to give a URL ending in /stores/42.
         */
        override val websiteUrl: String
            get() = WEBSITE_URL_FORMAT.format(markerItem.storeId)

        companion object {
            private const val IMAGE_URL =
                "https://media.sample-host.example/partner/images/campaign_default_thumb.png"
            private const val WEBSITE_URL_FORMAT =
                "https://site.sample-host.example/partner/stores/%d"
        }
    }
}
