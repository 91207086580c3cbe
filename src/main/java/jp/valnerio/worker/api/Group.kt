/*
 * Gson model of a group that maps snake_case JSON keys to properties, with content and user group
 * IDs each kept as one string.
 */
package jp.valnerio.worker.api

import com.google.gson.annotations.SerializedName

data class Group(
    @SerializedName("group_id") val groupId: Long,
    @SerializedName("name") val name: String, // グループ名
    @SerializedName("group_type") val groupType: Int, // グループの種類
    @SerializedName("extra_info") val extraInfo: String,
    @SerializedName("content_ids") val contentIds: String, // コンテントID
    @SerializedName("usergroup_ids") val usergroupIds: String // ユーザーグループID
)
