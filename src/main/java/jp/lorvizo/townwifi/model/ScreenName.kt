/*
 * Maps each screen, dialog, toast, banner and modal to a lowercase snake_case string key. No two
 * entries share a value, so a lookup by value finds at most one entry.
 */
package jp.lorvizo.townwifi.model

/**
 * The string lives in value, apart from the constant name, so renaming a constant leaves the
 * string unchanged. Code that compares strings must read value rather than name: for MINEO_LP,
 * name is "MINEO_LP" but value is "point_mineo_lp".
 */
enum class ScreenName(
    val value: String
) {
    /**
     * The onboarding entries pair a rationale step with a settings step, once for location and
     * once for notification.
     */
    ONBOARDING_LOCATION_RATIONALE("onboarding_location_rationale"),
    ONBOARDING_LOCATION_SETTINGS("onboarding_location_settings"),
    ONBOARDING_NOTIFICATION_RATIONALE("onboarding_notification_rationale"),
    ONBOARDING_NOTIFICATION_SETTINGS("onboarding_notification_settings"),
    CONSECUTIVE_BONUS_DIALOG("consecutive_bonus_dialog"),
    STAMP_TAP_DIALOG("stamp_tap_dialog"),
    POINT_ERROR_DIALOG("point_error_dialog"),
    MISSION("mission"),
    POINT_EXPIRED_BANNER("point_expired_banner"),
    POINT_EXPIRED_DIALOG("point_expired_dialog"),
    GUIDE("guide"),
    WIFI_GUIDE("wifi_guide"),
    POINT_GAME("point_game"),
    POINT_OFFERWALL("point_offerwall"),
    STAMP("stamp"),
    BONUS_CHANCE_DIALOG("bonus_chance_dialog"),
    DOUBLE_CHANCE_DIALOG("double_chance_dialog"),
    STAMP_COLLECTION("stamp_collection"),
    /**
     * The MINEO entries carry a "point_" prefix in value that the constant name lacks, so
     * MINEO_SHARE maps to "point_mineo_share". The AEONMOBILE entries below keep that prefix in
     * the constant name as well.
     */
    MINEO_LP("point_mineo_lp"),
    MINEO_MYPAGE("point_mineo_mypage"),
    MINEO_RELATED_NUMBERS("point_mineo_related_numbers"),
    MINEO_CHANGE_NUMBER("point_mineo_change_number"),
    MINEO_EXCHANGE_DIALOG("point_mineo_exchange_dialog"),
    MINEO_SHARE("point_mineo_share"),
    POINT_REMINDER_DIALOG("point_reminder_dialog"),
    /**
     * All ten transfer entries share the "transfer_" prefix. The three error cases add "error_"
     * after it.
     */
    TRANSFER_COMPLETE("transfer_complete"),
    TRANSFER_RESET("transfer_reset"),
    TRANSFER_NOTLINKED("transfer_notlinked"),
    TRANSFER_LINKED("transfer_linked"),
    TRANSFER_DISCONNECT("transfer_disconnect"),
    TRANSFER_CHECK("transfer_check"),
    TRANSFER_UPDATE("transfer_update"),
    TRANSFER_ERROR_USED("transfer_error_used"),
    TRANSFER_ERROR_NOTLINKED("transfer_error_notlinked"),
    TRANSFER_ERROR_LIMIT("transfer_error_limit"),
    POINT_REFERRAL("point_referral"),
    REFERRAL_COPY_TOAST("referral_copy_toast"),
    STAMP_FILL_DIALOG("stamp_fill_dialog"),
    STAMP_ALREADY_FULL_ERROR_DIALOG("stamp_already_full_error_dialog"),
    POINT_AEONMOBILE_MYPAGE("point_aeonmobile_mypage"),
    POINT_AEONMOBILE_LP("point_aeonmobile_lp"),
    POINT_AEONMOBILE_RELATED_NUMBERS("point_aeonmobile_related_numbers"),
    POINT_AEONMOBILE_EXCHANGE_DIALOG("point_aeonmobile_exchange_dialog"),
    ACTION_BONUS_CARD("action_bonus_card"),
    ACTION_BONUS_DIALOG("action_bonus_dialog"),
    AD_OPTIMIZATION("ad_optimization"),
    /**
     * From here the constants switch to PascalCase, but value stays lowercase snake_case. For
     * example, StampGetPointLimitReachedToast maps to "stamp_get_point_limit_reached_toast", so
     * the mixed naming does not affect the strings.
     */
    Main("main"),
    UpgradeDialog("upgrade_dialog"),
    NotificationTutorial("notification_tutorial"),
    RestructureIntroduction("restructure_introduction"),
    AppLaunchPointToast("app_launch_point_toast"),
    StampGetPointToast("stamp_get_point_toast"),
    StampGetPointLimitReachedToast("stamp_get_point_limit_reached_toast"),
    PointEarn("point_earn"),
    PointQuiz("point_quiz"),
    PointQuizWeb("point_quiz_web"),
    PointTransaction("point_transaction"),
    History("history"),
    Interest("interest"),
    StampConsumptionDialog("stamp_consumption_dialog"),
    VideoLoadingModal("video_loading_modal"),
    VideoLongLoadingModal("video_long_loading_modal"),
    /**
     * The Mrec variants append "_mrec" to the value of the matching modal entry.
     */
    VideoLoadingModalMrec("video_loading_modal_mrec"),
    VideoModalMrec("video_modal_mrec"),
    StampTutorialEntrance("stamp_tutorial_entrance"),
    StampTutorial("stamp_tutorial"),
    StampFrameHintDialog("stamp_frame_hint_dialog"),
    StampFrameIncreaseDialog("stamp_frame_increase_dialog"),
    StampFrameDecreaseDialog("stamp_frame_decrease_dialog"),
    PointSpend("point_spend"),
    PointSpendHistory("point_spend_history"),
    PointSpendFaq("point_spend_faq"),
    PointSpendFaqDetail("point_spend_faq_detail"),
    NearWifi("near_wifi"),
    SavedTraffic("saved_traffic"),
    Other("other"),
    OtherWifiSettings("other_wifi_settings"),
    OtherNotificationSettings("other_notification_settings"),
    ServiceRestricted("service_restricted"),
    /**
     * The last entry has no trailing comma, so an entry added after it needs a comma on this line.
     */
    PointSurvey("point_survey")
}
