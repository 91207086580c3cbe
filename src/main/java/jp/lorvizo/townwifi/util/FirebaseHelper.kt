/*
 * Wraps Firebase Analytics for the app. A sealed hierarchy fixes each event's name and parameter
 * Bundle, and a singleton holds the analytics client that sends them. init must run before track
 * or registerUserId, because the client is lateinit. A dynamic-link intent that arrives before
 * init is kept and handed to Firebase once init runs. fillDeviceToken turns the asynchronous
 * instance-id lookup into an RxJava Single that writes the token onto the given user.
 */
package jp.lorvizo.townwifi.util

import android.content.Intent
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.iid.FirebaseInstanceId

import io.reactivex.Single

import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.extensions.safeMessage
import jp.lorvizo.townwifi.manager.PermissionState
import jp.lorvizo.townwifi.model.SharePlatform
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.model.UserActiveDay
import jp.lorvizo.townwifi.service.DebugOverlayService

import timber.log.Timber

import java.util.Locale

object FirebaseHelper {

    /**
     * Object subclasses carry a fixed name and share one empty Bundle. The class subclasses build
     * their name or Bundle from constructor arguments, so each instance can differ.
     */
    sealed class TrackEvent(val eventName: String, val params: Bundle = Bundle()) {
        /**
         * The name joins the source prefix, "_share_" and the runtime class name of the platform,
         * lowercased with Locale.US so the device locale cannot change letters. For example,
         * prefix "menu" with a platform class named Line gives "menu_share_line".
         */
        class Share(platform: SharePlatform, source: ShareSource)
            : TrackEvent(source.trackEventPrefix + "_share_" + platform.javaClass.simpleName.lowercase(Locale.US))
        /**
         * Implemented by screens that offer sharing, so that the same platform yields a separate
         * event per source.
         */
        interface ShareSource {
            val trackEventPrefix: String
        }

        object AppOpen : TrackEvent("app_open")

        object UserCreate : TrackEvent("user_create")

        object UserWelcome : TrackEvent("user_welcome")
        object UserLocation : TrackEvent("user_location")
        object UserLocationDialog : TrackEvent("user_location_dialog")

        object UserLocationAllow : TrackEvent("user_location_allow")
        object UserLocationDisallow : TrackEvent("user_location_disallow")

        object UserRegister : TrackEvent("user_register")
        object UserRegistered : TrackEvent("user_registered")
        object UserLogin : TrackEvent("user_login")
        object UserComplete : TrackEvent("user_complete")
        object UserClose : TrackEvent("user_close")

        object UserAssist: TrackEvent("user_assist")
        object UserAssistDialog: TrackEvent("user_assist_dialog")
        object UserAssistAllow: TrackEvent("user_assist_allow")
        object UserAssistDisallow: TrackEvent("user_assist_disallow")

        object UserTutorial : TrackEvent("user_tutorial")
        object UserTutorialComplete : TrackEvent("user_tutorial_complete")

        object LocationSetting: TrackEvent("location_setting")

        object UserRequest : TrackEvent("user_request")

        object AutoConnectOpen : TrackEvent("autoconnect_open")
        object AutoConnectOn : TrackEvent("autoconnect_on")
        object AutoConnectOff  : TrackEvent("autoconnect_off")

        object NearbyWifiOpen : TrackEvent("nearbywifi_open")
        object NearbyWifiNavigate : TrackEvent("nearbywifi_navigate")
        object NearbyWifiSetting : TrackEvent("nearbywifi_setting")

        object SavedNotification : TrackEvent("saved_notification")

        object MapOpen : TrackEvent("map_open")
        object MapNavigate : TrackEvent("map_navigate")
        object MapMarker : TrackEvent("map_marker")

        object AuthSucceed : TrackEvent("auth_succeed")

        object ConnectionHistoryOpen : TrackEvent("connectionhistory_open")
        object WiFiUseRateOpen : TrackEvent("wifiuserate_open")
        object SavingVolumeOpen : TrackEvent("savingvolume_open")
        object WiFiListOpen : TrackEvent("wifilist_open")
        object SideMenuOpen : TrackEvent("sidemenu_open")
        object BlockWiFiOpen  : TrackEvent("blockwifi_open")
        object WiFiRequestOpen: TrackEvent("wifirequest_open")

        object SlowWiFiOpen : TrackEvent("slowwifi_open")
        object SlowWiFiSet250k : TrackEvent("slowwifi_set250k")
        object SlowWiFiSet500k : TrackEvent("slowwifi_set500k")
        object SlowWiFiSet1m : TrackEvent("slowwifi_set1m")
        object SlowWiFiSet2m : TrackEvent("slowwifi_set2m")

        object WeakWiFiOpen : TrackEvent("weakwifi_open")
        object WeakWiFiOn  : TrackEvent("weakwifi_on")
        object WeakWiFiOff  : TrackEvent("weakwifi_off")

        object VpnOpen : TrackEvent("vpn_open")
        object VpnOn  : TrackEvent("vpn_on")
        object VpnOff  : TrackEvent("vpn_off")

        object SwitchingWiFiOpen : TrackEvent("switchingwifi_open")
        object SwitchingWiFiOn  : TrackEvent("switchingwifi_on")
        object SwitchingWiFiOff  : TrackEvent("switchingwifi_off")

        object ClaimOpen : TrackEvent("claim_open")

        object HelpOpen : TrackEvent("help_open")

        // region_v1

        // WiFi接続オンボーディング
        object V1OnboardingTutorial1 : TrackEvent("v1_onboarding_tutorial1")

        object V1OnboardingTutorial2 : TrackEvent("v1_onboarding_tutorial2")

        object V1OnboardingTutorial3 : TrackEvent("v1_onboarding_tutorial3")

        object V1OnboardingTutorial4 : TrackEvent("v1_onboarding_tutorial4")

        // WiFi・お知らせ
        object V1MessageWifiPR : TrackEvent("v1_message_wifi_pr")

        // WiFi・お知らせ
        object V1MessageNotification : TrackEvent("v1_message_notification")

        // WiFi・お知らせ
        object V1MessageMailMagazine : TrackEvent("v1_message_mail_magazine")

        // ビーコンオンボーディング
        object V1OnboardingBeacon : TrackEvent("v1_onboarding_beacon")

        // ビーコンポリシー
        object V1OnboardingBeaconPolicy : TrackEvent("v1_onboarding_beacon_policy")

        // ビーコンオンボーディングの「ON」ボタン押下（ビーコン権限設定画面 & 位置情報権限設定画面 の「OK」ボタン押下）
        object V1OnboardingBeaconOn : TrackEvent("v1_onboarding_beacon_on")

        // ビーコンオンボーディングの「OFF」ボタン押下 (ビーコン権限設定画面 & 位置情報権限設定画面 の「Cancel」ボタン押下)
        object V1OnboardingBeaconOff : TrackEvent("v1_onboarding_beacon_off")

        // ビーコンの「ON」ボタン押下（ビーコン権限設定画面 & 位置情報権限設定画面 の「OK」ボタン押下）
        object V1OnboardingBeaconLocationReasonOk : TrackEvent("v1_onboarding_beacon_location_reason_ok")

        // ビーコンの「OFF」ボタン押下 (ビーコン権限設定画面 & 位置情報権限設定画面 の「Cancel」ボタン押下)
        object V1OnboardingBeaconLocationReasonNg : TrackEvent("v1_onboarding_beacon_location_reason_ng")

        // ビーコン権限設定画面の「OK」ボタン押下 (位置情報権限ダイアログを表示させる)
        object V1BeaconOn : TrackEvent("v1_beacon_on")

        // ビーコン権限設定画面の「Cancel」ボタン押下
        object V1BeaconOff : TrackEvent("v1_beacon_off")

        // 「お問い合わせ」をタップ
        object V1MenuFAQClick : TrackEvent("v1_menu_faq_click")

        // 「タウンWiFiを応援する」をタップ
        object V1MenuReviewClick : TrackEvent("v1_menu_review_click")

        // 「利用規約」をタップ
        object V1MenuTermsClick : TrackEvent("v1_menu_terms_click")

        // 「プライバシーポリシー」をタップ
        object V1MenuPolicyClick : TrackEvent("v1_menu_policy_click")

        // 会員種別毎のアクティブ日数イベント
        class ActiveDay(type: UserActiveDay.Type, dayCount: Int)
            : TrackEvent(type.key + "_active_day" + dayCount)

        // 「ご利用方法」をタップ
        object V1MenuGuideClick : TrackEvent("v1_menu_guide_click")

        // 「お知らせ」をタップ
        object V1GuideBannerClick: TrackEvent("v1_guide_banner_click")

        // 「お知らせ」の「X」ボタンをタップ
        object V1GuideBannerClose: TrackEvent("v1_guide_banner_close")

        // 「個人情報について」をタップ
        object V1GuidePolicy : TrackEvent("v1_guide_policy_click")

        // ご利用方法の「キャリア企業様との通信データ共有同意」をOK
        object V1GuideAllow : TrackEvent("v1_guide_allow")

        // ご利用方法の「○○駅に近づいたら、接続」をOK
        object V1GuideOk : TrackEvent("v1_guide_ok")

        // 「位置情報認証通過時」のダイアログを表示した際に「OK」ボタンをタップ
        object V1GuideLocationAllow : TrackEvent("v1_guide_location_allow")

        // 「位置情報認証通過時」のダイアログを表示した際に「NG」ボタンをタップ
        object V1GuideLocationDeny : TrackEvent("v1_guide_location_deny")

        // 「位置情報認証通過時」のダイアログを表示した際に「OK」「NG」ボタンをタップせず、位置情報利用を永続的に拒否するを選択
        object V1GuideLocationDenyPermanently : TrackEvent("v1_guide_location_deny_permanently")

        // 「位置情報を許可する」ボタンをタップ
        object V1GuideLocationAppDetail : TrackEvent("v1_guide_location_app_detail")

        // 「接続履歴」をタップ
        object V1MenuHistoryClick : TrackEvent("v1_menu_history_click")

        // 「WiFi品質チェック」画面を開いた際に記録
        object V1NetworkHealthCheckOpen : TrackEvent("v1_network_health_check_open")

        // 「WiFi品質チェック」画面のStartをタップ
        object V1NetworkHealthCheckStartClick : TrackEvent("v1_network_health_check_start_click")

        // Bluetooth ONに変更する
        object V1BluetoothEnable : TrackEvent("v1_bluetooth_enabled")
        // Bluetooth OFFに変更する
        object V1BluetoothDisable : TrackEvent("v1_bluetooth_disabled")
        // Bluetooth ON時にOKをタップする
        object V1BluetoothLocationAllow : TrackEvent("v1_bluetooth_location_allow")
        // Bluetooth ON時にNGをタップする
        object V1BluetoothLocationDeny : TrackEvent("v1_bluetooth_location_deny")
        // Bluetooth OFF時にOKをタップする
        object V1BluetoothLocationReasonOk : TrackEvent("v1_bluetooth_location_reason_ok")
        // Bluetooth OFF時にNGをタップする
        object V1BluetoothLocationReasonNg : TrackEvent("v1_bluetooth_location_reason_ng")
        // Bluetooth ON時に位置情報設定画面でOKをタップする
        object V1BluetoothLocationSysAllow : TrackEvent("v1_bluetooth_location_sys_allow")
        // Bluetooth ON時に位置情報設定画面でNGをタップする
        object V1BluetoothLocationSysDeny : TrackEvent("v1_bluetooth_location_sys_deny")

        object V1BluetoothHint : TrackEvent("v1_bluetooth_hint")
        // Bluetoothの設定を開いた状態で起動 初期のUNINIT状態
        object V1BluetoothDialogOpenUninit : TrackEvent("v1_bluetooth_dialog_uninit")
        // Bluetoothの設定を開いた状態で起動 初期以外の状態
        object V1BluetoothDialogOpen : TrackEvent("v1_bluetooth_dialog_open")

        // Bluetoothダイアログを表示した時にプライバシーポリシーをタップ
        object V1BluetoothDialogPolicy : TrackEvent("v1_bluetooth_dialog_policy")
        // Bluetoothダイアログを表示した時にポップアップを閉じる
        object V1BluetoothDialogClose : TrackEvent("v1_bluetooth_dialog_close")
        // BluetoothダイアログからBluetooth ON
        object V1BluetoothDialogEnable : TrackEvent("v1_bluetooth_dialog_enable")
        // BluetoothダイアログからBluetooth OFF
        object V1BluetoothDialogDisable : TrackEvent("v1_bluetooth_dialog_disable")
        // BluetoothダイアログからBluetooth ON時にOKをタップする
        object V1BluetoothDialogLocationAllow : TrackEvent("v1_bluetooth_dialog_location_allow")
        // BluetoothダイアログからBluetooth ON時にNGをタップする
        object V1BluetoothDialogLocationDeny : TrackEvent("v1_bluetooth_dialog_location_deny")
        // BluetoothダイアログからBluetooth OFF時にOKをタップする
        object V1BluetoothDialogLocationReasonOk : TrackEvent("v1_bluetooth_dialog_location_reason_ok")
        // BluetoothダイアログからBluetooth OFF時にNGをタップする
        object V1BluetoothDialogLocationReasonNg : TrackEvent("v1_bluetooth_dialog_location_reason_ng")
        // BluetoothダイアログからBluetooth ON時に位置情報設定画面でOKをタップする
        object V1BluetoothDialogLocationSysAllow : TrackEvent("v1_bluetooth_dialog_location_sys_allow")
        // BluetoothダイアログからBluetooth ON時に位置情報設定画面でNGをタップする
        object V1BluetoothDialogLocationSysDeny : TrackEvent("v1_bluetooth_dialog_location_sys_deny")

        // GoogleAnalyticsの共有で同意するをタップ
        object V1AnalysisShare : TrackEvent("v1_analysis_share")

        // セットアップ時にWIFI設定周辺の位置情報をOKに変更
        object V1NearbyWifiLocationGrant : TrackEvent("v1_nearbywifi_location_grant")
        // セットアップ時にWIFI設定周辺のGPSステータスを変更
        object V1NearbyWifiLocationEnable : TrackEvent("v1_nearbywifi_location_enable")

        // 「WiFiスピードシミュレーション」画面を開いた際に記録
        object V1WifiSimulationOpen : TrackEvent("v1_wifi_simulation_open")
        // 「WiFiスピードシミュレーション」画面のStartをタップ
        object V1WifiSimulationStartClick : TrackEvent("v1_wifi_simulation_start_click")

        // endregion_v1

        object AppAlive : TrackEvent("app_alive")

        /**
         * The star count goes into the name unchecked, so 5 gives "review_5" and any other Int,
         * even a negative one, makes its own event name.
         */
        class Review(star: Int) : TrackEvent("review_$star")

        /**
         * The name is constant, so the details go into the Bundle as string parameters. Each
         * PermissionState contributes its eventName.
         */
        class Location(prev: PermissionState?, curr: PermissionState, timing: PermissionState.TrackTiming, where: String?)
            : TrackEvent("v1_location_changed",
                Bundle().apply {
                    // With no previous state, the "previous" key is still put into the Bundle, but
                    // with a null value. The same holds for a null where below.
                    putString("previous", prev?.eventName)
                    putString("current", curr.eventName)
                    putString("timing", timing.eventName)
                    putString("where", where)
                })

        /**
         * Keys are sorted so the text is stable. A Location prints as "Location(current=…,
         * previous=…, timing=…, where=…)", and a parameterless object prints as "AppOpen()".
         */
        override fun toString(): String {
            // The local val is not in scope inside its own initializer, so params.get in the
            // lambda still reads the Bundle property.
            val params = params
                .keySet()
                .toSortedSet()
                .joinToString(", ") { k -> "$k=${params.get(k)}" }
            return "${this::class.java.simpleName}($params)"
        }
    }

    /**
     * Set only by init. It lets initDynamicLinksWithPendingIntent hold back intents received
     * before the client exists.
     */
    private var isAnalyticsInitialized = false

    /**
     * Calling track or registerUserId before init throws UninitializedPropertyAccessException.
     */
    private lateinit var client: FirebaseAnalytics

    private var debugHandler: DebugOverlayService.DebugOverlay.DebugHandler? = null

    /**
     * Holds at most one intent. A second initDynamicLinks call before init replaces the first one.
     */
    private var dynamicLinksPendingIntent: Intent? = null

    /**
     * The order matters: the client and flag must be set before the pending link is flushed, and
     * the client must exist before the user id is set on it.
     */
    fun init(application: Application) {
        client = FirebaseAnalytics.getInstance(application)

        isAnalyticsInitialized = true

        initDynamicLinksWithPendingIntent()

        registerUserId()
    }

    /**
     * Before init, this only stores the intent. After init, it is handed to Firebase at once.
     */
    fun initDynamicLinks(intent: Intent) {
        dynamicLinksPendingIntent = intent
        initDynamicLinksWithPendingIntent()
    }

    /**
     * If no user is stored, nothing is sent and the client keeps whatever user id it had.
     * Otherwise the id is sent in its string form.
     */
    fun registerUserId() {
        Prefs.user.get()?.run { client.setUserId(id.toString()) }
    }

    /**
     * The name and params go to Firebase as they are. Nothing here checks them, so a bad name only
     * shows up in validateEventName or in Firebase itself.
     */
    fun track(e: TrackEvent) {
        Timber.d("track - ${e.eventName}")

        client.logEvent(e.eventName, e.params)
    }

    /**
     * The lookup starts only when the Single is subscribed, and each subscription starts a new
     * lookup. The given user is changed in place and emitted as the same object. A failed lookup
     * reaches subscribers as onError.
     */
    fun fillDeviceToken(user: User): Single<User> {
        return Single.create { emitter ->
            val instance = FirebaseInstanceId.getInstance()
            instance.instanceId
                .addOnSuccessListener {
                    Timber.d("success device token")
                    user.deviceToken = it.token
                    emitter.onSuccess(user)
                }
                .addOnFailureListener {
                    Timber.w(it, "failure device token - ${it.safeMessage}")
                    emitter.onError(it)
                }
        }
    }

    /**
     * Acts only when both init has run and an intent is waiting. The field is cleared after the
     * hand-off, so a later init or call does not pass the same intent again.
     */
    private fun initDynamicLinksWithPendingIntent() {
        if (isAnalyticsInitialized) {
            dynamicLinksPendingIntent?.run {
                FirebaseDynamicLinks.getInstance().getDynamicLink(this)
                dynamicLinksPendingIntent = null
            }
        }
    }

    /**
     * firebase event nameが命名規約違反していないかチェックする。
     *
     * @throws IllegalArgumentException when violates naming conventions
     */
    private fun validateEventName() {
        // Only object declarations have an objectInstance. Events built by classes (Share,
        // ActiveDay, Review, Location) and the ShareSource interface drop out, so their generated
        // names are never checked here.
        val nameList = TrackEvent::class.nestedClasses
            .mapNotNull { (it.objectInstance as? TrackEvent)?.eventName }

        // 40字以内を満たしているか
        nameList.filter { it.length > 40 }
            .takeIf { it.isNotEmpty() }
            ?.let {
                // For example, "v1_onboarding_beacon_location_reason_ok" is 39 characters and
                // passes. Every offending name is listed with its length, such as "name(41)".
                throw IllegalArgumentException(
                    "Maximum length of firebase event name is 40 but exceeded: " +
                            it.joinToString {
                                "$it(${it.length})"
                            }
                )
            }

        // 重複定義していないか
        nameList.groupBy { it }
            .filter { it.value.size > 1 }
            .takeIf { it.isNotEmpty() }
            ?.let {
                // Every repeated name is listed with how often it occurs, such as "app_open(2)".
                // The check runs after the length check, so a length violation is reported first.
                throw IllegalArgumentException(
                    "Duplicated firebase event name found: " +
                            it.map { "${it.key}(${it.value.size})" }.joinToString()
                )
            }
    }

    /**
     * The handler is ignored and nothing is stored.
     */
    fun enableDebug(handler: DebugOverlayService.DebugOverlay.DebugHandler) {
        // do nothing
    }

    /**
     * Has no effect, matching enableDebug.
     */
    fun disableDebug() {
        // do nothing
    }
}
