/*
 * Holds a fixed list of geofence targets, each pairing a request id with a Wi-Fi name and centre
 * coordinates.
 */
package jp.lorvizo.townwifi.service.geofence

data class GeofenceEntry(
    val id: String,
    val wifiName: String,
    val latitude: Double,
    val longitude: Double,
) {
    companion object {
        /**
         * The list is built once, on first access, and its ids must equal the requestIds used when
         * registering geofences.
         */
        val entries by lazy {
            listOf(
                GeofenceEntry(
                    id = "marina-bay-sands-singapore",
                    wifiName = "マリーナベイサンズWiFi",
                    latitude = 1.2841664247956022,
                    longitude = 103.85946860519117,
                ),
            )
        }
    }

    /**
     * %f prints six decimal places in the default locale.
     */
    override fun toString(): String {
        return String.format(
            "%s(id=%s, wifiName=%s, location={%f,%f})",
            javaClass.simpleName,
            id,
            wifiName,
            latitude,
            longitude
        )
    }
}
