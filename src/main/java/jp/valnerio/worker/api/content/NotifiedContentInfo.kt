package jp.valnerio.worker.api.content

import com.google.gson.annotations.SerializedName

/**
 * 通知コンテンツ情報
 * @property id コンテンツID.
 * @property title 通知コンテンツのタイトル.
 * @property contentMsg 通知メッセージ
 * @property contentUrl 通知コンテンツURL
 * @property contentRichUrl リッチプッシュのコンテンツURL
 * @property contentImageUrl リッチプッシュのイメージ画像のコンテンツURL
 * @property contentThumbnailRect 通知内容の表示で使うイメージ画像のサムネイルサイズ.
 * @property contentSendCategory 送信済みカテゴリ
 * @property contentSendDatetime 送信済み日時
 */
data class NotifiedContentInfo(
        @SerializedName("content_id") val id: Long,
        @SerializedName("content_title") val title: String,
        @SerializedName("content_msg") val contentMsg: String,
        @SerializedName("content_url_android") val contentUrl: String,
        @SerializedName("content_rich_url_android") val contentRichUrl: String,
        @SerializedName("content_img_url_android") val contentImageUrl: String,
        @SerializedName("content_thumbnail_rect_android") val contentThumbnailRect: String,
        @SerializedName("content_send_category") val contentSendCategory: Int,
        @SerializedName("content_send_datetime") val contentSendDatetime: String
)
