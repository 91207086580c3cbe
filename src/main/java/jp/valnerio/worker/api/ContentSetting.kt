/*
 * Holds one entry of Content.contentSettings, mapped by Gson: popup day, start and end times and
 * no-popup dates.
 */
package jp.valnerio.worker.api

import com.google.gson.annotations.SerializedName

/**
 * isNopopNatlholiday is an Int in JSON, not a Boolean.
 */
data class ContentSetting(
	@SerializedName("contentsendsetting_id")val contentSendSettingId: Long,
	@SerializedName("popup_day")val popupDay: String,
	@SerializedName("popup_start_time")val popupStartTime: String,
	@SerializedName("popup_end_time")val popupEndTime: String,
	@SerializedName("is_nopop_natlholiday")val isNopopNatlholiday: Int,
	@SerializedName("nopop_date")val nopopDate: String
)
