/*
 * Describes the details shown for a map marker, for either a USEN store or a wifi location, and
 * turns their raw speed, URL and SSID data into display text and a star rating from 0 to 3. Each
 * subclass supplies the abstract fields. For a store, load() must complete before its category,
 * address and fetched speed are known. A wifi location has all its data from the constructor, and
 * its load completes at once.
 */
package jp.lorvizo.townwifi.map

import io.reactivex.Completable
import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.extensions.kilobytes
import jp.lorvizo.townwifi.extensions.megabytes
import jp.lorvizo.townwifi.network.TownWiFiApi

sealed class MarkerItem {
    abstract val cluster: Cluster
    abstract val name: String
    abstract val categoryText: String?
    abstract val imageUrl: String?
    abstract val websiteUrl: String?
    abstract val address: String?
    abstract val ssids: List<String>
    abstract val bps: Double?

    open val stars: Int get() {
        // Gives three stars at 10 megabytes or more, two at 2 or more, one for any other known
        // speed, and zero when bps is null; e.g. 5 megabytes gives 2.
        return bps?.takeIf { it >= 10.megabytes }?.let { 3 } ?: bps?.takeIf { it >= 2.megabytes }?.let { 2 } ?: bps?.let { 1 } ?: 0
    }

    // Speeds below 1 KB/s are not shown
    val speedText: String? get() {
        return bps?.takeIf { it >= 1.kilobytes }?.let {
            // Below 1 megabyte the speed is shown in KB/s, otherwise in MB/s, each with two
            // decimals; String.format uses the default locale, so the decimal mark can vary.
            if (it < 1.megabytes) String.format("%.02f KB/s", it / 1024.0)
            else String.format("%.02f MB/s", it / (1024.0 * 1024.0))
        }
    }

    val websiteText get() = websiteUrl?.removePrefix("http://")?.removePrefix("https://")

    /**
     * Null rather than empty text when there are no SSIDs; two SSIDs are joined as "A / B".
     */
    val ssidText get() = if (ssids.isEmpty()) null else ssids.joinToString(" / ")

    abstract fun load(): Completable

    data class UsenStore(override val cluster: Cluster, val id: Int, override val name: String, private val speed: Double?): MarkerItem() {
        override val imageUrl = "https://media.example/images/campaign_default_thumb.png"
        override val websiteUrl: String = "${Settings.service.portalUrl}/usen/stores/${id}"
        override val ssids: List<String> = listOf("TownWiFi", "+USEN_Free_WiFi")

        /**
         * Set only by load(); until then the category and address are null and bps falls back to
         * speed.
         */
        private var model: jp.lorvizo.townwifi.model.UsenStore? = null

        override val categoryText: String? get() = model?.publicCategory?.name
        override val address: String? get() = model?.address
        override val bps: Double? get() = model?.bps ?: speed

        /**
         * Fetches the store by id, keeps the result in model and completes without emitting it.
         */
        override fun load() = TownWiFiApi.usenStores.show(id).doOnSuccess { model = it }.ignoreElement()
    }

    data class WifiLocation(override val cluster: Cluster, val id: Int, val wifiStars: Int, val categoryId: Int, override val name: String, override val bps: Double?, override val imageUrl: String): MarkerItem() {
        override val categoryText: String? get() = null
        override val websiteUrl: String? get() = null
        override val address: String? get() = null
        override val ssids get() = listOf<String>()
        override fun load() = Completable.complete()

        override val stars: Int
            get() {
                // With no measured speed, the stars from the constructor are used; otherwise the
                // speed-based rating applies.
                return if (bps == null) wifiStars else super.stars
            }
    }
}
