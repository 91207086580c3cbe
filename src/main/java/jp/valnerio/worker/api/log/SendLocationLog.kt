package jp.valnerio.worker.api.log

import com.google.gson.annotations.SerializedName

/**
 * A location log as send_logs takes it. The keys lat, lng, alt, acch, acca, timezone and debug
 * match those in SendBeaconLog.
 */
data class SendLocationLog(
    @SerializedName(value = "event")
    val event: Int?,
    @SerializedName(value = "lat")
    val latitude: Double?,
    @SerializedName(value = "lng")
    val longitude: Double?,
    @SerializedName(value = "acch")
    val accuracyHorizontal: Float?,
    @SerializedName(value = "acca")
    val accuracyAltitude: Float?,
    @SerializedName(value = "alt")
    val altitude: Double?,
    @SerializedName(value = "date")
    val date: Long?,
    @SerializedName(value = "local_time")
    val localTime: Long?,
    @SerializedName(value = "debug")
    val debug: String?,
    @SerializedName(value = "timezone")
    val timeZone: String?)
