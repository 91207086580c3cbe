/*
 * Holds one content item as read from JSON by Gson: title, message, separate Android and iOS URLs,
 * popup timing, the publication window and an optional list of ContentSetting entries. Each
 * @SerializedName ties a property to its snake_case JSON key, so renaming a property leaves
 * parsing unchanged.
 */
package jp.valnerio.worker.api

import com.google.gson.annotations.SerializedName

/**
 * Only contentPopupInterval and contentSettings are declared nullable; dates, times and thumbnail
 * rects stay raw strings with no parsing here.
 */
data class Content(
	@SerializedName("content_id") val contentId: Long,
	@SerializedName("content_title")val contentTitle: String,
	@SerializedName("content_msg")val contentMsg: String,
	@SerializedName("content_url_android")val contentUrlAndroid: String,
	@SerializedName("content_url_ios")val contentUrlIos: String,
	@SerializedName("content_rich_url_android")val contentRichUrlAndroid: String,
	@SerializedName("content_rich_url_ios")val contentRichUrlIos: String,
	@SerializedName("content_img_url_android")val contentImgUrlAndroid: String,
	@SerializedName("content_img_url_ios")val contentImgUrlIos: String,
	@SerializedName("content_movie_url_ios")val contentMovieUrlIos: String,
	@SerializedName("content_audio_url_ios")val contentAudioUrlIos: String,
	@SerializedName("content_thumbnail_rect_android")val contentThumbnailRectAndroid: String,
	@SerializedName("content_thumbnail_rect_ios")val contentThumbnailRectIos: String,
	@SerializedName("content_popup_interval")val contentPopupInterval: Int?,
	@SerializedName("content_popup_event")val contentPopupEvent: Int,
	@SerializedName("content_pub_from")val contentPubFrom: String,
	@SerializedName("content_pub_to")val contentPubTo: String,
	@SerializedName("content_settings")val contentSettings: List<ContentSetting>?
)
