/*
 * Gives every tracked notification a string name in one Parcelable type, of three kinds: a fixed
 * enum of the app's own notifications, a Push wrapping whatever name a push payload carries, and
 * ConsecutiveBonusDay, whose name is built from the streak day. Code that records show, tap,
 * action or delete events reads only value, so it treats all three kinds alike. Parcelize lets any
 * of them be put into an intent or bundle and read back as the same kind.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The name a notification is tracked under (show, tap, action and delete events carry [value]).
 * Parcelable so it can travel in a PendingIntentSource.
 */
sealed interface NotificationName : Parcelable {
    /**
     * Nothing keeps values distinct across kinds: a Push whose payload name equals a Reserved
     * value or a ConsecutiveBonusDay string is reported under that same name.
     */
    val value: String

    /** The names of the app's own notifications. */
    @Parcelize
    enum class Reserved(override val value: String) : NotificationName {
        /**
         * Events carry this string and not the constant, so renaming a constant leaves the
         * reported name unchanged, while editing a string changes the name that events report from
         * then on.
         */
        CaptiveAuthenticating("captive_authenticating"),
        CaptiveConnected("captive_connected"),
        CaptiveConnectedStamp("captive_connected_stamp"),
        CaptiveConnectedStampCountLimited("captive_connected_stamp_count_limited"),
        CaptiveConnectedStampMineo("captive_connected_stamp_mineo"),
        CaptiveConnectedStampSsidLimited("captive_connected_stamp_ssid_limited"),
        CaptiveConnecting("captive_connecting"),
        CaptiveConnectingHome("captive_connecting_home"),
        CaptiveDisabledLocationDisabled("captive_disabled_location_disabled"),
        CaptiveDisabledLocationNotGranted("captive_disabled_location_not_granted"),
        CaptiveDisabledLocationRestricted("captive_disabled_location_restricted"),
        CaptiveDisabledServiceRestricted("captive_disabled_service_restricted"),
        CaptiveDisabledWifiDisabled("captive_disabled_wifi_disabled"),
        CaptiveDisconnected("captive_disconnected"),
        CaptiveDisconnectedFailure("captive_disconnected_failure"),
        CaptiveDisconnectedHome("captive_disconnected_home"),
        CaptiveDisconnectedManual("captive_disconnected_manual"),
        CaptiveDisconnectedManualHome("captive_disconnected_manual_home"),
        CaptiveDisconnectedSlow("captive_disconnected_slow"),
        CaptiveDisconnectedTraffic("captive_disconnected_traffic"),
        CaptiveDisconnectedTrafficHome("captive_disconnected_traffic_home"),
        CaptiveDisconnectedWeak("captive_disconnected_weak"),
        CaptiveDisconnectedWeakHome("captive_disconnected_weak_home"),
        CaptiveEnabled("captive_enabled"),
        CaptiveFailure("captive_failure"),
        CaptiveFailureLocationRestricted("captive_failure_location_restricted"),
        CaptiveFailureNameRequired("captive_failure_name_required"),
        CaptiveFailureOutOfService("captive_failure_out_of_service"),
        CaptiveInUse("captive_in_use"),
        CaptiveInUseHome("captive_in_use_home"),
        CaptiveServicePermissionsNotGranted("captive_service_permissions_not_granted"),
        CaptiveSuccess("captive_success"),
        CaptiveSuccessFirst("captive_success_first"),
        CaptiveSuccessStamp("captive_success_stamp"),
        CaptiveSuccessStampCountLimited("captive_success_stamp_count_limited"),
        CaptiveSuccessStampMineo("captive_success_stamp_mineo"),
        CaptiveSuccessStampSsidLimited("captive_success_stamp_ssid_limited"),
        CaptiveUpgradeRequired("captive_upgrade_required"),
        CaptiveUserInteractionRequired("captive_user_interaction_required"),
        GeofenceDwell("geofence_dwell"),
        PointReminder("point_reminder"),
        PromotionCampaign("promotion_campaign"),
        PromotionHomeStamp("promotion_home_stamp"),
        PromotionHomeStampFirst("promotion_home_stamp_first"),
        PromotionHomeStampFull("promotion_home_stamp_full"),
        PromotionHomeStampMineo("promotion_home_stamp_mineo"),
        PromotionStamp("promotion_stamp"),
        PromotionStampFull("promotion_stamp_full"),
        PromotionStampMineo("promotion_stamp_mineo"),
        PromotionWi2("promotion_wi2"),
        SavedTraffic("saved_traffic"),
        SavedTrafficFirst("saved_traffic_first"),
        SuggestionConfirm("suggestion_confirm"),
        UpgradePromotion("upgrade_promotion"),
    }

    /** A push message's own name, from its payload. */
    @Parcelize
    data class Push(override val value: String) : NotificationName

    /** The consecutive bonus reminder for the given day of the streak. */
    @Parcelize
    data class ConsecutiveBonusDay(val day: Int) : NotificationName {
        /**
         * Built from day on every read, e.g. day 3 gives "consecutive_bonus_day_3"; day is not
         * range checked, so 0 gives "consecutive_bonus_day_0" and -1 gives
         * "consecutive_bonus_day_-1".
         */
        override val value: String
            get() = "consecutive_bonus_day_$day"
    }
}
