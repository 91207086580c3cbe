package jp.valnerio.manager.notification

import com.google.gson.annotations.SerializedName

/**
 * Beacon Bank Android SDK
 *
 * ユーザーグループに配信されたPushメッセージ(Content部分の情報)
 */
data class Content
/**
 * constuctor
 */
(
    /** コンテンツID */
    @field:SerializedName("content_id")
    val id: Long,
    /** コンテンツタイトル */
    @field:SerializedName("content_title")
    val title: String,
    /** メッセージ本文 */
    @field:SerializedName("content_msg")
    val msg: String,
    /** URL */
    @field:SerializedName("content_url_android")
    val url: String,
    /** リッチNotificationのURL */
    @field:SerializedName("content_rich_url_android")
    val richUrl: String,
    /** 画像のURL */
    @field:SerializedName("content_img_url_android")
    val imgUrl: String,
    /** サムネイルの表示範囲 */
    @field:SerializedName("content_thumbnail_rect_android")
    val thumbnailRect: String,
    /** 配信日付 */
    @field:SerializedName("content_send_datetime")
    val sendDatetime: String
)
