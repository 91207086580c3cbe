/*
 * Immutable geofence record with centre coordinates, radius, enter and exit notification flags,
 * first enter and exit times, and its beacon groups.
 */
package jp.valnerio.entities.local

data class LocalGeofenceInfo(
    val id: Long,
    val name: String,
    val longitude: Double,
    val latitude: Double,
    val altitude: Double,
    val radius: Double,
    val notifiedEnter: Boolean,
    val notifiedExit: Boolean,
    val firstEnterTime: Long,
    val firstExitTime: Long,
    val groups: List<LocalBeaconGroup>
)
