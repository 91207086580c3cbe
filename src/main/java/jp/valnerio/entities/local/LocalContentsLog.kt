/*
 * Immutable record tying contents, beacon and group ids to a detection time and timezone, where
 * position and accuracy may be null.
 */
package jp.valnerio.entities.local

data class LocalContentsLog(
    val logCategory: Int,
    val contentsId: Long,
    val beaconId: Long,
    val groupId: Long,
    val userGroupId: Long,
    val detectedTime: Long,
    val timezone: String,
    val latitude: Double?,
    val longitude: Double?,
    val altitude: Double?,
    val accuracyHorizontal: Float?,
    val accuracyVertical: Float?,
    val timeLag: Long
)
