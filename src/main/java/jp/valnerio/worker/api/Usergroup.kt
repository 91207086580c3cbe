/*
 * Gson model of a user group that links to one group through groupId and keeps its content IDs as
 * one string.
 */
package jp.valnerio.worker.api

import com.google.gson.annotations.SerializedName

data class Usergroup(
    @SerializedName("usergroup_id") val usergroupId: Long,
    @SerializedName("name") val name: String, // ユーザーグループ名
    @SerializedName("extra_info") val extraInfo: String,
    @SerializedName("group_id") val groupId: Long, // 紐づくグループID
    @SerializedName("content_ids") val contentIds: String // コンテントID
)
