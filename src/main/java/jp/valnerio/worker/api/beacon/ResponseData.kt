package jp.valnerio.worker.api.beacon

import com.google.gson.annotations.SerializedName
import jp.valnerio.worker.api.Content
import jp.valnerio.worker.api.Group
import jp.valnerio.worker.api.Usergroup

/**
 * Response data.
 */
data class ResponseData(
    val range: Int,
    val interval: Int,
    val locationDistanceThreshold: Double,
    val maskBeaconId: Int,
    val maskRssi: Int,
    val locationDigits: Int,
    val attributeParams: String,
    @SerializedName("holiday")
    val holiday: List<String>,
    val regions: List<Region>,
    val beacons: List<Beacon>,
    val geofences: List<Geofence>,
    val groups: List<Group>,
    val usergroups: List<Usergroup>,
    val contents: List<Content>
){

}
