/*
 * Holds one beacon log record as a Gson-mapped data class whose every property is nullable, so any
 * field can be left unset for a given event. Each property is bound to a short JSON key by
 * @SerializedName, so renaming a Kotlin property leaves the wire key unchanged, while editing an
 * annotation value changes the key.
 */
package jp.valnerio.worker.api.log

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from their JSON keys; for example, latitude travels as lat and groupIds as
 * group_ids.
 */
data class SendBeaconLog(
    @SerializedName(value = "event")
    val event: Int?,
    @SerializedName(value = "date")
    val date: Long?,
    @SerializedName(value = "lat")
    val latitude: Double?,
    @SerializedName(value = "lng")
    val longitude: Double?,
    @SerializedName(value = "timezone")
    val timeZone: String?,
    @SerializedName(value = "acch")
    val accuracyHorizontal: Float?,
    @SerializedName(value = "acca")
    val accuracyAltitude: Float?,
    @SerializedName(value = "alt")
    val altitude: Double?,
    @SerializedName(value = "lag")
    val timeLag: Long?,
    @SerializedName(value = "debug")
    val debug: String?,

    @SerializedName(value = "rssi")
    val rssi: Int?,
    @SerializedName(value = "group_ids")
    val groupIds: String?,
    @SerializedName(value = "wildcard_beacon_id")
    val wildcardBeaconId: Long?,
    @SerializedName(value = "detected_distance")
    val detactedDistance: Float?,
    @SerializedName(value = "address")
    val address: String?,

    @SerializedName(value = "beacon_id")
    val beaconId: Long?,
    @SerializedName(value = "notified")
    val notified: Int?,
    @SerializedName(value = "uuid")
    val uuid: String?,
    @SerializedName(value = "major")
    val major: Int?,
    @SerializedName(value = "minor")
    val minor: Int?)
