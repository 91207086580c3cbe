/*
 * Defines analytics events as a sealed hierarchy, each pairing a fixed or computed event name with
 * a Bundle of parameters that TrackableEvent exposes as eventProperties. Events with no data are
 * singleton objects, while events with data are classes that build their Bundle once, inside the
 * superclass constructor call, using either bundleOf or Bundle().apply. The helper types
 * MrecParams, VideoParams, VideoSource and MrecSource turn ad context into a shared set of keys,
 * and several event classes then add their own fields on top of that. toString renders the name
 * plus the sorted non-null parameters for readable logs.
 */
package jp.lorvizo.townwifi.model

import android.os.Bundle

import androidx.core.os.bundleOf

import java.util.UUID

import jp.lorvizo.townwifi.activity.Wi2Activity
import jp.lorvizo.townwifi.domain.manager.SuggestionManager
import jp.lorvizo.townwifi.domain.manager.ad.MrecAd
import jp.lorvizo.townwifi.domain.manager.ad.VideoAd
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdType
import jp.lorvizo.townwifi.model.realm.UserActiveDay
import jp.lorvizo.townwifi.notification.NotificationActionName
import jp.lorvizo.townwifi.notification.NotificationChannelId
import jp.lorvizo.townwifi.notification.NotificationId

import org.joda.time.LocalTime

/**
 * params defaults to a fresh Bundle for each instance, but each object subclass is a single
 * instance, so its one Bundle lasts for the life of the process. eventProperties returns this same
 * mutable Bundle rather than a copy, so anything written into it by a caller changes the event
 * itself.
 */
sealed class FirebaseEvent(
    override val eventName: String,
    val params: Bundle = Bundle(),
) : TrackableEvent {
    /** トラッキングのパラメータを返します */
    override val eventProperties: Bundle
        get() = params

    /** パラメータを含む整形済み文字列を返します */
    override fun toString(): String {
        // With no parameters the early return yields only the name, for example "app_open", and
        // the else branch is never reached.
        return if (params.isEmpty) return eventName
        else {
            // Keys are sorted so the output does not depend on the Bundle's internal key order.
            // Entries whose value is null are dropped, so a Location event with no previous
            // permission prints no "previous" entry at all.
            val pairs = params.keySet().toSortedSet().map { key ->
                Pair(key, params.get(key))
            }.filter { it.second != null }

            // Trace: NotificationSettings(true) prints as "notification_settings(enabled=true)",
            // and a bundle holding b=2 and a=1 prints as "name(a=1, b=2)".
            val paramsStr = pairs.joinToString(", ") { (key, value) -> "$key=$value" }
            "$eventName($paramsStr)"
        }
    }

    /**
     * The SSID and BSSID are joined with a single space into one "network" value instead of being
     * sent as two separate keys.
     */
    class AuthSucceed(ssid: String, bssid: String) : FirebaseEvent(
        eventName = "auth_succeed",
        params = bundleOf(
            "network" to "$ssid $bssid",
        ),
    )

    object LocationSetting : FirebaseEvent("location_setting")

    object ConnectionHistoryOpen : FirebaseEvent("connectionhistory_open")

    class Share(platform: SharePlatform, source: ShareSource) : FirebaseEvent(
        eventName = buildEventName(platform, source),
    ) {
        /**
         * These helpers must live in the companion because the superclass constructor argument is
         * evaluated before any instance members exist.
         */
        companion object {
            /**
             * With a source prefix of "p" and a SharePlatform subclass named Copy, the event name
             * becomes "p_share_copy".
             */
            private fun buildEventName(platform: SharePlatform, source: ShareSource) =
                "${source.trackEventPrefix}_share_${nameOf(platform)}"

            /**
             * The name comes from the runtime class's simple name, so renaming a SharePlatform
             * subclass changes the tracked event name.
             */
            private fun nameOf(platform: SharePlatform) = platform.javaClass.simpleName.lowercase()
        }
    }

    object V1NearbyWifiLocationGrant : FirebaseEvent("v1_nearbywifi_location_grant")

    object V1AnalysisShare : FirebaseEvent("v1_analysis_share")

    /**
     * The Delete, Show and Tap events carry the same four keys: uuid as a string, name, id and
     * channel. NotificationAction adds an "action" key to these.
     */
    class NotificationDelete(
        uuid: UUID,
        name: NotificationName,
        id: NotificationId,
        channel: NotificationChannelId,
    ) : FirebaseEvent("notification_delete", params = bundleOf(
        "uuid" to uuid.toString(),
        "name" to name.value,
        "id" to id.value,
        "channel" to channel.value,
    ))

    /**
     * The model type is fully qualified because this nested class shares its simple name.
     * lockscreenVisibility may be null, in which case a null value is stored and toString leaves
     * the key out.
     */
    class NotificationChannelSettings(channelId: NotificationChannelId, settings: jp.lorvizo.townwifi.model.NotificationChannelSettings) : FirebaseEvent("notification_channel_settings", params = bundleOf(
        "id" to channelId.value,
        "enabled" to settings.isEnabled,
        "importance" to settings.importance.eventValue,
        "lockscreen" to settings.lockscreenVisibility?.eventValue,
        "badge" to settings.canShowBadge,
        "bypass_dnd" to settings.canBypassDnd,
    ))

    class NotificationSettings(isEnabled: Boolean) : FirebaseEvent("notification_settings", params = bundleOf(
        "enabled" to isEnabled,
    ))

    class NotificationAction(
        action: NotificationActionName,
        uuid: UUID,
        name: NotificationName,
        id: NotificationId,
        channel: NotificationChannelId,
    ) : FirebaseEvent("notification_action", params = bundleOf(
        "action" to action.value,
        "uuid" to uuid.toString(),
        "name" to name.value,
        "id" to id.value,
        "channel" to channel.value,
    ))

    class NotificationShow(
        uuid: UUID,
        name: NotificationName,
        id: NotificationId,
        channel: NotificationChannelId,
    ) : FirebaseEvent("notification_show", params = bundleOf(
        "uuid" to uuid.toString(),
        "name" to name.value,
        "id" to id.value,
        "channel" to channel.value,
    ))

    class NotificationTap(
        uuid: UUID,
        name: NotificationName,
        id: NotificationId,
        channel: NotificationChannelId,
    ) : FirebaseEvent("notification_tap", params = bundleOf(
        "uuid" to uuid.toString(),
        "name" to name.value,
        "id" to id.value,
        "channel" to channel.value,
    ))

    /**
     * Starts from the MrecParams keys and adds display_time_ms only when the display time is
     * known.
     */
    class MrecImpression(
        params: MrecParams,
        displayTimeMillis: Long?,
    ) : FirebaseEvent("mrec_impression", params = params.toBundle().apply {
        // Skipping the put when the time is null leaves the key absent rather than present with a
        // null value.
        if (displayTimeMillis != null) putLong("display_time_ms", displayTimeMillis)
    })

    class MrecDetach(
        placementId: String,
        count: Int,
        isShown: Boolean,
    ) : FirebaseEvent("mrec_detach", params = bundleOf(
        "name" to placementId,
        "count" to count,
        "shown" to isShown,
    ))

    /**
     * source_id is null for the object sources, because only the Stamp-style sources override id.
     */
    data class MrecParams(val ad: MrecAd, val source: MrecSource) {
        fun toBundle(): Bundle = bundleOf(
            "name" to ad.name,
            "network" to ad.network,
            "source" to source.name,
            "source_id" to source.id,
        )
    }

    class VideoReward(params: VideoParams) : FirebaseEvent("video_reward", params = params.toBundle())

    class VideoDismiss(params: VideoParams) : FirebaseEvent("video_dismiss", params = params.toBundle())

    class VideoClick(params: VideoParams) : FirebaseEvent("video_click", params = params.toBundle())

    /**
     * The impression reuses the VideoParams keys and then adds the timing, pattern and load
     * fields.
     */
    class VideoImpression(
        params: VideoParams,
        displayTimeMillis: Long?,
        pattern: String?,
        loadRevenue: Double,
        loadPrecision: String,
    ) : FirebaseEvent("video_impression", params = params.toBundle().apply {
        /**
         * pattern and display_time_ms are added only when they are non-null, while load_revenue
         * and load_precision are always written.
         */
        if (pattern != null) putString("pattern", pattern)
        if (displayTimeMillis != null) putLong("display_time_ms", displayTimeMillis)
        putDouble("load_revenue", loadRevenue)
        putString("load_precision", loadPrecision)
    })

    /**
     * Produces the same keys as MrecParams plus a "type" key taken from the VideoAdType value.
     */
    data class VideoParams(val ad: VideoAd, val type: VideoAdType, val source: VideoSource) {
        fun toBundle(): Bundle = bundleOf(
            "type" to type.value,
            "name" to ad.name,
            "network" to ad.network,
            "source" to source.name,
            "source_id" to source.id,
        )
    }

    /**
     * The day count becomes part of the event name, so each count is a distinct event with no
     * parameters. For example, prefix "x" with dayCount 3 gives "x_day3".
     */
    class ActiveDay(type: UserActiveDay.Type, dayCount: Int) : FirebaseEvent("${type.eventPrefix}_day$dayCount")

    class StampTutorialStep(name: Name) : FirebaseEvent("stamp_tutorial_step", params = bundleOf(
        "name" to name.value
    )) {
        /**
         * The string value of each constant is what gets sent as the "name" parameter, not the
         * constant's Kotlin name.
         */
        enum class Name(val value: String) {
            StampAcquire("stamp_acquire"),
            StampExplain("stamp_explain"),
            StampFrameExplain("stamp_frame_explain"),
            GetButton("get_button"),
            StampOption("stamp_option"),
            StampVideoPoint("stamp_video_button"),
            StampVideo("stamp_video"),
            VideoStart("video_start"),
            VideoActionBonus("video_action_bonus"),
            VideoSkip("video_skip"),
            VideoClose("video_close"),
            PointAcquire("point_acquire"),
            PointDone("point_done"),
        }
    }

    object StampTutorialStart : FirebaseEvent("stamp_tutorial_start")
    object StampTutorialFinish : FirebaseEvent("stamp_tutorial_finish")

    class PointNotificationMineo(isOn: Boolean) : FirebaseEvent("point_notification_mineo", params = bundleOf(
        "authorization" to isOn,
    ))

    class PointNotificationReminder(isOn: Boolean) : FirebaseEvent("point_notification_reminder", params = bundleOf(
        "authorization" to isOn,
    ))

    /**
     * The time is zero-padded as hours:minutes and seconds are dropped, so 7:05:30 is sent as
     * "07:05".
     */
    class PointReminderSet(time: LocalTime) : FirebaseEvent("point_reminder_set", params = bundleOf(
        "time" to "%02d:%02d".format(time.hourOfDay, time.minuteOfHour),
    ))

    class PointNotificationHome(isOn: Boolean) : FirebaseEvent("point_notification_home", params = bundleOf(
        "authorization" to isOn,
    ))

    class PointNotificationCampaign(isOn: Boolean) : FirebaseEvent("point_notification_campaign", params = bundleOf(
        "authorization" to isOn,
    ))

    /**
     * Without a pattern the Bundle is empty, so the event has no parameters and toString prints
     * only the bare name.
     */
    class PointStampcardTapGot(pattern: Pattern? = null) : FirebaseEvent(
        "point_stampcard_tap_got",
        params = pattern?.let { bundleOf("pattern" to it.value) } ?: bundleOf(),
    ) {
        enum class Pattern(val value: String) {
            MINEO_WIFI_GET("mineo_wifi_get"),
            MINEO_DATA_GET("mineo_data_get"),
            AM_STAMP_GET("am_stamp_get"),
        }
    }

    /**
     * Unlike the tap event, a pattern is required here, and the enum adds NORMAL to the shared
     * patterns.
     */
    class PointStampcardVideoGot(pattern: Pattern) : FirebaseEvent("point_stampcard_video_got", params = bundleOf(
        "pattern" to pattern.value,
    )) {
        enum class Pattern(val value: String) {
            NORMAL("normal_get"),
            MINEO_WIFI_GET("mineo_wifi_get"),
            MINEO_DATA_GET("mineo_data_get"),
            AM_STAMP_GET("am_stamp_get"),
        }
    }

    object PointAeonmobileGbGot : FirebaseEvent("point_aeonmobile_gb_got")
    object PointBonuschanceVideoGot : FirebaseEvent("point_bonuschance_video_got")
    object PointDoublechanceVideoGot : FirebaseEvent("point_doublechance_video_got")
    object PointMineoGbGot : FirebaseEvent("point_mineo_gb_got")
    object PointStampcardNewcard : FirebaseEvent("point_stampcard_newcard")

    /**
     * Each constructor argument is stored under the key of the same name, with value stored as a
     * Double.
     */
    class AdImpression(
        adPlatform: String, // ad_platform
        adUnitName: String, // ad_unit_name
        adFormat: String, // ad_format
        adSource: String, // ad_source
        value: Double, // value
        currency: String, // currency
    ) : FirebaseEvent("ad_impression", params = bundleOf(
        "ad_platform" to adPlatform,
        "ad_unit_name" to adUnitName,
        "ad_format" to adFormat,
        "ad_source" to adSource,
        "value" to value,
        "currency" to currency,
    ))

    object UserLocationDialog : FirebaseEvent("user_location_dialog")
    object UserLocation : FirebaseEvent("user_location")
    object UserLocationAllow : FirebaseEvent("user_location_allow")
    object UserLocationDisallow : FirebaseEvent("user_location_disallow")

    object UserNotificationDialog : FirebaseEvent("user_notification_dialog")
    object UserNotification : FirebaseEvent("user_notification")
    object UserNotificationAllow : FirebaseEvent("user_notification_allow")
    object UserNotificationDisallow : FirebaseEvent("user_notification_disallow")

    object UserSuggestion : FirebaseEvent("user_suggestion")
    object UserSuggestionNotification : FirebaseEvent("user_suggestion_notification")

    object AppOpen : FirebaseEvent("app_open")
    object AppAlive : FirebaseEvent("app_alive")

    object UserRegistered : FirebaseEvent("user_registered")
    object V1GuideTransmissionPolicyClick : FirebaseEvent("v1_guide_transmission_policy_click")
    object V1GuidePolicyClick : FirebaseEvent("v1_guide_policy_click")
    object V1MessageNotification : FirebaseEvent("v1_message_notification")
    object V1MessageWifiPR : FirebaseEvent("v1_message_wifi_pr")

    /**
     * The page key is interpolated into the event name, producing one event name per page and no
     * parameters.
     */
    class V1Wi2Page(page: Wi2Activity.Page) : FirebaseEvent("v1_wi2_${page.key}")
    object V1Wi2SpotsMoreDetailsClick : FirebaseEvent("v1_wi2_spots_more_details_click")
    object V1Wi2IntroductionMoreDetailsClick : FirebaseEvent("v1_wi2_introduction_more_details_click")

    object WeakWiFiOpen : FirebaseEvent("weakwifi_open")
    object WeakWiFiOn : FirebaseEvent("weakwifi_on")
    object WeakWiFiOff : FirebaseEvent("weakwifi_off")

    object SlowWiFiOpen : FirebaseEvent("slowwifi_open")
    object SlowWiFiSet500k : FirebaseEvent("slowwifi_set500k")
    object SlowWiFiSet1m : FirebaseEvent("slowwifi_set1m")
    object SlowWiFiSet2m : FirebaseEvent("slowwifi_set2m")
    object SlowWiFiSet250k : FirebaseEvent("slowwifi_set250k")

    object BlockWiFiOpen : FirebaseEvent("blockwifi_open")
    object WiFiListOpen : FirebaseEvent("wifilist_open")

    object NearbyWifiNavigate : FirebaseEvent("nearbywifi_navigate")
    object MapOpen : FirebaseEvent("map_open")
    object MapNavigate : FirebaseEvent("map_navigate")
    object MapMarker : FirebaseEvent("map_marker")

    object AdjustAdidReceive : FirebaseEvent("adjust_adid_receive")

    object UserCreate : FirebaseEvent("user_create")
    object UserRegister : FirebaseEvent("user_register")
    /**
     * prev and where are nullable, and putString stores a null for them, which toString then
     * skips.
     */
    class Location(
        prev: LocationPermission?,
        curr: LocationPermission,
        timing: LocationPermission.TrackTiming,
        where: String?,
    ) : FirebaseEvent("v1_location_changed", params = Bundle().apply {
        // getEventName on the permission and on the timing supplies the strings sent here.
        putString("previous", prev?.getEventName())
        putString("current", curr.getEventName())
        putString("timing", timing.getEventName())
        putString("where", where)
    })

    interface ShareSource {
        val trackEventPrefix: String
    }

    /**
     * The cluster ids are sent as one comma-joined string, so the list [3, 7] becomes "3,7".
     */
    class ApplovinSegmentSettings(key: Int, values: List<Int>) : FirebaseEvent("applovin_segment_settings", params = bundleOf(
        "user_cluster_version" to key,
        "user_cluster_ids" to values.joinToString(","),
    ))

    class SuggestionAuthorization(
        authorization: SuggestionManager.Authorization,
        previous: SuggestionManager.Authorization,
    ) : FirebaseEvent("suggestion_authorization", params = Bundle().apply {
        /**
         * A constant version of 1 is attached to every authorization event, alongside the new and
         * previous descriptions.
         */
        putInt("version", 1)
        putString("authorization", authorization.description)
        putString("previous", previous.description)
    })

    /**
     * The model type is fully qualified because this nested class has the same simple name. Each
     * metric field maps to one snake_case key.
     */
    class ScreenMetrics(model: jp.lorvizo.townwifi.model.ScreenMetrics) : FirebaseEvent("screen_metrics", params = bundleOf(
        "width" to model.width,
        "height" to model.height,
        "status_bar_width" to model.statusBarWidth,
        "status_bar_height" to model.statusBarHeight,
        "navigation_bar_width" to model.navigationBarWidth,
        "navigation_bar_height" to model.navigationBarHeight,
        "density" to model.density,
        "font_scale" to model.fontScale,
        "font_weight_adjustment" to model.fontWeightAdjustment,
    ))

    /**
     * The caller's parameters are copied in first and "name" is written afterwards, so a
     * caller-supplied "name" key is overwritten. Copying into a new Bundle also leaves the
     * caller's Bundle, or Bundle.EMPTY, untouched.
     */
    class DeveloperDebug(name: String, params: Bundle = Bundle.EMPTY) : FirebaseEvent("developer_debug", params = Bundle().apply {
        putAll(params)
        putString("name", name)
    })

    /**
     * name is sent as "source", and id is sent as "source_id". id is null except for Stamp, which
     * carries its own id.
     */
    sealed class VideoSource(val name: String) {
        open val id: Long? get() = null

        class Stamp(override val id: Long) : VideoSource("stamp")
        data object BonusChance : VideoSource("bonus_chance")
        data object BonusDoubleChance : VideoSource("bonus_double_chance")
        data object Quiz : VideoSource("quiz")
        data object Game : VideoSource("game")
        data object VideoLoadingShow : VideoSource("video_loading_show")
    }

    /**
     * Only Stamp and StampConsumption carry an id, so every other source sends a null source_id.
     */
    sealed class MrecSource(val name: String) {
        open val id: Long? get() = null

        class Stamp(override val id: Long) : MrecSource("stamp")
        class StampConsumption(override val id: Long) : MrecSource("stamp_consumption")
        data object VideoLoading : MrecSource("video_loading")
        data object HourlyPoint : MrecSource("hourly_point")
        data object HourlyPointDoubleChance : MrecSource("hourly_point_double_chance")
        data object NearWifiScreen : MrecSource("near_wifi_screen")
        data object StampScreen : MrecSource("stamp_screen")
        data object VideoLoadingShow : MrecSource("video_loading_show")
    }
}
