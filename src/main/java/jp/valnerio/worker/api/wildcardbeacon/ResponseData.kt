/*
 * Gson model of the beacon returned in a wildcard beacon reply, where each SerializedName maps a
 * JSON key to a property, for example id to beaconId. The groups, usergroups and contents lists
 * are declared non-null, attributes may be null, and group_ids is kept as a raw string next to the
 * parsed groups.
 */
package jp.valnerio.worker.api.wildcardbeacon

import com.google.gson.annotations.SerializedName
import jp.valnerio.worker.api.Attribute
import jp.valnerio.worker.api.Content
import jp.valnerio.worker.api.Group
import jp.valnerio.worker.api.Usergroup

data class ResponseData(
    @SerializedName("id")
    val beaconId: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("altitude")
    val altitude: Double,
    @SerializedName("proximity")
    val proximity: Int,
    @SerializedName("group_ids")
    val groupIds: String,
    @SerializedName("groups")
    val groups: List<Group>,
    @SerializedName("usergroups")
    val usergroups: List<Usergroup>,
    @SerializedName("contents")
    val contents: List<Content>,
    @SerializedName("attributes")
    val attributes: Attribute?
)
