/*
 * Holds one content log record as a Gson-mapped data class; each nullable property is bound by
 * @SerializedName to a fixed JSON key, so renaming a property keeps its key while editing an
 * annotation changes it.
 */
package jp.valnerio.worker.api.log

import com.google.gson.annotations.SerializedName

/**
 * It reuses the time and location keys of SendBeaconLog: date, lat, lng, alt, acch, acca, lag and
 * timezone.
 */
data class SendContentLog(
    @SerializedName(value = "log_category")
    val logCategory: Int?,
    @SerializedName(value = "content_id")
    val contentId: Long?,
    @SerializedName(value = "beacon_id")
    val beaconId: Long?,
    @SerializedName(value = "group_id")
    val groupId: Long?,
    @SerializedName(value = "usergroup_id")
    val userGroupId: Long?,
    @SerializedName(value = "debug")
    val debug: String?,
    @SerializedName(value = "timezone")
    val timeZone: String?,
    @SerializedName(value = "date")
    val date: Long?,
    @SerializedName(value = "lat")
    val latitude: Double?,
    @SerializedName(value = "lng")
    val longitude: Double?,
    @SerializedName(value = "alt")
    val altitude: Double?,
    @SerializedName(value = "acch")
    val accuracyHorizontal: Float?,
    @SerializedName(value = "acca")
    val accuracyAltitude: Float?,
    @SerializedName(value = "lag")
    val timeLag: Long?)
