package jp.valnerio.manager.notification

import com.google.gson.annotations.SerializedName

/**
 * Beacon Bank Android SDK
 *
 * Pushメッセージの情報
 */
data class RemotePushModel
/**
 * constuctor
 */
(
    /** ユーザーグループID */
    @field:SerializedName("usergroup_id")
    val userGroupId: Long,
    /** コンテンツの情報 */
    @field:SerializedName("content")
    val content: Content
)
