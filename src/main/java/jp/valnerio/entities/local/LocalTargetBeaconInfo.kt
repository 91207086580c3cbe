/*
 * Describes one target beacon: its UUID, major and minor numbers, position, proximity, priority
 * and groups.
 */
package jp.valnerio.entities.local

import java.util.Date

/**
 * Only lastDetected and attributesJson are nullable, so a beacon may have no detection time or
 * attribute data.
 */
data class LocalTargetBeaconInfo(
    val id: Long,
    val wildCardId: Long,
    val name: String,
    val uuid: String,
    val major: Int,
    val minor: Int,
    val longitude: Double,
    val latitude: Double,
    val altitude: Double,
    val address: String,
    val proximity: Int,
    val lastDetected: Date?,
    val priority: Int,
    val targetBeacon: Int,
    val contentPopupNg: Int,
    val groups: List<LocalBeaconGroup>,
    val attributesJson: String?,
    val wildcardDetected: Boolean,
)
