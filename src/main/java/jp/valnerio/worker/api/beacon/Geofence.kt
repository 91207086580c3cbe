/*
 * Holds one geofence entry from the API response data's geofences list.
 */
package jp.valnerio.worker.api.beacon

data class Geofence(
    val geofenceId: Long,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val radius: Double,
    val groups: String) {
}
