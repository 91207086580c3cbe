/*
 * Immutable record of one beacon log entry: event kinds, time, beacon identifiers, optional
 * position and signal readings, and detected distance.
 */
package jp.valnerio.entities.local

/**
 * Position, accuracy, altitude and rssi are nullable, so a missing reading stays distinct from
 * zero.
 */
data class LocalBeaconLog(
        val logKind: Int,
        val eventKind: Int,
        val dateTime: Long,
        val beaconId: Long,
        val noticed: Int,
        val latitude: Double?,
        val longitude: Double?,
        val accuracyHorizontal: Float?,
        val accuracyVertical: Float?,
        val timeLag: Long,
        val uuid: String,
        val major: Int,
        val minor: Int,
        val address: String,
        val altitude: Double?,
        val timezone: String,
        val rssi: Int?,
        val groupIds: String,
        val debug: String,
        val wildcardBeaconId: Long,
        val detectedDistance: Float
)
