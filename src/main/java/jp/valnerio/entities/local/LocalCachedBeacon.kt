/*
 * Immutable value for one cached beacon detection: nullable identifiers, signal, time and
 * position, plus non-null accuracies, time lag, distance and beaconId.
 */
package jp.valnerio.entities.local

data class LocalCachedBeacon(
    val uuid: String?,
    val major: Int?,
    val minor: Int?,
    val address: String?,
    val lastDetected: Long?,
    val rssi: Int?,
    val latitude: Double?,
    val longitude: Double?,
    val altitude: Double?,
    val accuracy: Float,
    val verticalAccuracy: Float,
    val timelag: Long,
    val detectedDistance: Float,
    val beaconId: Long
)
