/*
 * Holds one beacon record as an immutable data class with identifiers, position, accuracy, integer
 * flags and optional attributes.
 */
package jp.valnerio.worker.api.beacon

import jp.valnerio.worker.api.Attribute

/**
 * Flags such as isTargetbeacon, isPopupNg and isVariable are Int, not Boolean.
 */
data class Beacon(
    val beaconId: Long,
    val name: String,
    val uuid: String,
    val major: Int,
    val minor: Int,
    val address: String,
    val wildcardId: Long,
    val priority: Int,
    val isTargetbeacon: Int,
    val longitude: Double,
    val latitude: Double,
    val altitude: Double,
    val proximity: Int,
    val horizontalAccuracy: Double,
    val isPopupNg: Int,
    val groups: String,
    val isVariable: Int,
    val attributes: Attribute?,
)
