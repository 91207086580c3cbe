package jp.lorvizo.townwifi.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 各種ポイントの通知をオンオフするるための監理用 class.
 * @property isPointCampaignEnabled ポイントキャンペーンのお知らせ通知がオン・オフかどうか
 * @property isStampAtHomeEnabled ポイント付与のお知らせ通知がオン・オフかどうか
 * @property isMineoReminderEnabled mineo ポイント付与のお知らせ通知がオン・オフかどうか
 */
@Parcelize
data class PointNotificationSettings(
    @SerializedName("point_campaign_enabled") val isPointCampaignEnabled: Boolean = true,
    @SerializedName("stamp_at_home_enabled") val isStampAtHomeEnabled: Boolean = true,
    @SerializedName("mineo_reminder_enabled") val isMineoReminderEnabled: Boolean = true
) : Parcelable
