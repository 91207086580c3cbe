/*
 * Builds the PendingIntents the app hands to notifications and similar callers: each subtype of
 * the sealed hierarchy describes one target and produces its PendingIntent on create(context).
 * Activity targets either go through LauncherActivity, carrying the real screen's action and
 * extras, or go straight to a system settings screen, a Play Store link or a browser URL.
 * Broadcast targets either send campaign-tracking events to CampaignTrackingReceiver or fire fixed
 * actions declared by CaptiveService. Most types draw request codes from one shared counter, so
 * each call yields a separate PendingIntent. The three captive-service broadcasts use fixed codes
 * instead, so repeated calls reuse one.
 */
package jp.lorvizo.townwifi.manager

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import java.util.concurrent.atomic.AtomicInteger
import jp.lorvizo.townwifi.activity.AuthNameInputActivity
import jp.lorvizo.townwifi.activity.AuthPassportNumberInputActivity
import jp.lorvizo.townwifi.activity.AuthPhoneNumberInputActivity
import jp.lorvizo.townwifi.activity.AuthWifiCodeInputActivity
import jp.lorvizo.townwifi.activity.LauncherActivity
import jp.lorvizo.townwifi.activity.MainActivity
import jp.lorvizo.townwifi.activity.WifiDetailActivity
import jp.lorvizo.townwifi.service.captive.CaptiveService
import jp.lorvizo.townwifi.model.CampaignTracking
import jp.lorvizo.townwifi.receiver.CampaignTrackingReceiver

/**
 * PendingIntent を生成するクラス。
 */
sealed class PendingIntentType {
    /**
     * 生成する PendingIntent を作成します。
     */
    abstract fun create(context: Context): PendingIntent

    /**
     * Every subtype shares this counter through the companion, and it starts at 0, so the first
     * create() call gets code 0, the next 1, and so on. It lives only in memory, so a new process
     * starts again at 0, and after Int.MAX_VALUE getAndIncrement wraps to Int.MIN_VALUE.
     */
    companion object {
        /**
         * リクエストコードの連番用変数。
         */
        private val requestCodeSerial = AtomicInteger()
    }

    /**
     * PendingIntent(Activity)を生成するクラス。
     */
    sealed class Activity : PendingIntentType() {
        /**
         * [Activity] を [LauncherActivity] 経由で起動する PendingIntent を返却します。
         */
        protected fun getActivityViaLauncherActivity(
            context: Context,
            i: Intent
        ): PendingIntent {
            // Only the action and extras of i are copied onto a fresh intent aimed at
            // LauncherActivity; the component, data and flags of i are dropped, so anything the
            // target screen needs must travel as an extra. FLAG_IMMUTABLE keeps the sending side
            // from filling in the intent, and FLAG_UPDATE_CURRENT replaces extras only if an equal
            // intent with the same request code still exists.
            return PendingIntent.getActivity(
                context,
                requestCodeSerial.getAndIncrement(),
                Intent(context, LauncherActivity::class.java)
                    .setAction(i.action)
                    .putExtras(i),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * [MainActivity] - トラフィックセービングタブを開く PendingIntent を返却します。
         */
        object SavingTrafficTablInMain : Activity() {
            override fun create(context: Context): PendingIntent {
                // The saving-traffic tab key is put under DeepLinkManager.ARG_PAGE_KEY, and
                // because the helper forwards extras, that key reaches LauncherActivity as an
                // extra.
                return getActivityViaLauncherActivity(
                    context,
                    MainActivity.createIntent(context)
                        .putExtra(DeepLinkManager.ARG_PAGE_KEY, MainActivity.Tab.SAVING_TRAFFIC.key)
                )
            }
        }

        /**
         * [MainActivity] - 近くのWiFiタブを開く PendingIntent を返却します。
         */
        object NearWifiTabInMain : Activity() {
            override fun create(context: Context): PendingIntent {
                // This matches the saving-traffic case except for the near-WiFi tab key, so the
                // two intents differ only in that one extra value.
                return getActivityViaLauncherActivity(
                    context,
                    MainActivity.createIntent(context)
                        .putExtra(DeepLinkManager.ARG_PAGE_KEY, MainActivity.Tab.NEAR_WIFI.key)
                )
            }
        }

        /**
         * [WifiDetailActivity] を開く PendingIntent を返却します。
         */
        class WifiDetail(val wifiId: Int) : Activity() {
            /**
             * wifiId is fixed when the object is built, so a WifiDetail made once yields
             * PendingIntents for the same spot on every create() call, each with a new request
             * code.
             */
            override fun create(context: Context): PendingIntent {
                return getActivityViaLauncherActivity(
                    context,
                    WifiDetailActivity.createIntent(context, wifiId)
                )
            }
        }

        /**
         * [AuthPhoneNumberInputActivity] を開く PendingIntent を返却します。
         */
        class AuthPhoneNumberInput(
            val mode: Int
        ) : Activity() {
            /**
             * mode is passed unchanged to AuthPhoneNumberInputActivity.createIntent and so reaches
             * LauncherActivity only through whatever extras that intent carries.
             */
            override fun create(context: Context): PendingIntent {
                return getActivityViaLauncherActivity(
                    context,
                    AuthPhoneNumberInputActivity.createIntent(context, mode)
                )
            }
        }

        /**
         * [AuthWifiCodeInputActivity] を開く PendingIntent を返却します。
         */
        object AuthWifiCodeInput : Activity() {
            /**
             * No arguments are needed, so a single object serves every caller; the same holds for
             * AuthNameInput and AuthPassportNumberInput below.
             */
            override fun create(context: Context): PendingIntent {
                return getActivityViaLauncherActivity(
                    context,
                    AuthWifiCodeInputActivity.createIntent(context)
                )
            }
        }

        /**
         * [AuthNameInputActivity] を開く PendingIntent を返却します。
         */
        object AuthNameInput : Activity() {
            override fun create(context: Context): PendingIntent {
                return getActivityViaLauncherActivity(
                    context,
                    AuthNameInputActivity.createIntent(context)
                )
            }
        }

        /**
         * [AuthPassportNumberInputActivity] を開く PendingIntent を返却します。
         */
        object AuthPassportNumberInput : Activity() {
            override fun create(context: Context): PendingIntent {
                return getActivityViaLauncherActivity(
                    context,
                    AuthPassportNumberInputActivity.createIntent(context)
                )
            }
        }

        /**
         * [Settings.ACTION_WIFI_SETTINGS] の PendingIntent を返却します。
         */
        object WifiSettings : Activity() {
            override fun create(context: Context): PendingIntent {
                // Unlike the launcher-routed screens, the settings intents here and in
                // LocationSettings are handed to the system as they are, with no extras and no
                // component, so the platform picks the settings activity.
                return PendingIntent.getActivity(
                    context,
                    requestCodeSerial.getAndIncrement(),
                    Intent(Settings.ACTION_WIFI_SETTINGS),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        /**
         * [Settings.ACTION_LOCATION_SOURCE_SETTINGS] の PendingIntent を返却します。
         */
        object LocationSettings : Activity() {
            override fun create(context: Context): PendingIntent {
                return PendingIntent.getActivity(
                    context,
                    requestCodeSerial.getAndIncrement(),
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        /**
         * [Settings.ACTION_APPLICATION_DETAILS_SETTINGS] の PendingIntent を返却します。
         */
        object AppDetail : Activity() {
            override fun create(context: Context): PendingIntent {
                // Uri.fromParts builds "package:<name>" from context.packageName, so the detail
                // page shown is that of whichever package is running this code.
                return PendingIntent.getActivity(
                    context,
                    requestCodeSerial.getAndIncrement(),
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.packageName, null)
                    ),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        /**
         * `market://` の PendingIntent を返却します。
         */
        class PlayStore(
            private val packageName: String
        ) : Activity() {
            override fun create(context: Context): PendingIntent {
                // Uri.encode percent-escapes the package name before it is appended, so a name
                // such as "a&b" becomes "a%26b" and cannot add a second query parameter, while a
                // plain name like "x.y" passes through unchanged.
                return PendingIntent.getActivity(
                    context,
                    requestCodeSerial.getAndIncrement(),
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + Uri.encode(packageName))
                    ),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }

            /**
             * self uses a package name written in the code rather than context.packageName, so it
             * names that listing even in a build whose package differs.
             */
            companion object {
                /**
                 * 自身のアプリ詳細ページを開く [PlayStore]。
                 */
                val self = PlayStore("jp.lorvizo.townwifi")
            }
        }

        /**
         * 指定したURLをブラウザで開く PendingIntent を返却します。
         */
        class Browser(
            val url: String
        ) : Activity() {
            override fun create(context: Context): PendingIntent {
                // Uri.parse takes url as given, so the scheme inside url decides which app handles
                // the view action.
                return PendingIntent.getActivity(
                    context,
                    requestCodeSerial.getAndIncrement(),
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }
    }

    /**
     * PendingIntent(BroadcastReceiver)を生成するクラス。
     */
    sealed class Broadcast : PendingIntentType() {
        /**
         * キャンペーンのトラッキングを扱う PendingIntent を返却します。
         *
         * @param context コンテキスト。
         * @param action アクション名。
         * @param tracking キャンペーンのトラッキング情報。
         * @param linkUrl キャンペーンのリンクURL。
         * @param wifiId 関連するWi-FiのID。
         * @return キャンペーンのトラッキングを扱う PendingIntent を返却します。
         */
        protected fun getCampaignTrackingBroadcast(
            context: Context,
            action: String,
            tracking: CampaignTracking?,
            linkUrl: String?,
            wifiId: Int?
        ): PendingIntent {
            // Each call takes a fresh request code, so every tapped or deleted intent keeps its
            // own PendingIntent and its own extras, even while an earlier one is still pending.
            return PendingIntent.getBroadcast(
                context,
                requestCodeSerial.getAndIncrement(),
                Intent(context, CampaignTrackingReceiver::class.java).apply {
                    // Inside apply, the bare name action is the function parameter, so this. is
                    // needed to set the intent's own action, which is what separates ACTION_TAPPED
                    // from ACTION_DELETED.
                    this.action = action
                    // When tracking is null, the store extra is still put, but with a null value.
                    putExtra(CampaignTrackingReceiver.EXTRA_TRACKING_STORE, tracking?.createStore())
                    // linkUrl is likewise written even when null, so the key is present with no
                    // value.
                    putExtra(CampaignTrackingReceiver.EXTRA_URL, linkUrl)
                    // A null wifiId leaves this extra out altogether, so the key is missing rather
                    // than null; CampaignTrackingDeleted always takes this path.
                    wifiId?.let { putExtra(CampaignTrackingReceiver.EXTRA_WIFI_ID, it) }
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * This sends the tapped action with an optional link and Wi-Fi id, and wifiId defaults to
         * null, which leaves the id extra off.
         */
        class CampaignTrackingTapped(
            val tracking: CampaignTracking?,
            val linkUrl: String?,
            val wifiId: Int? = null
        ) : PendingIntentType.Broadcast() {
            override fun create(context: Context): PendingIntent {
                return getCampaignTrackingBroadcast(
                    context,
                    CampaignTrackingReceiver.ACTION_TAPPED,
                    tracking,
                    linkUrl,
                    wifiId
                )
            }
        }

        /**
         * This reports a dismissed item and passes null for both link and Wi-Fi id, so its intent
         * has a null URL extra and no id extra.
         */
        class CampaignTrackingDeleted(val tracking: CampaignTracking?) :
            PendingIntentType.Broadcast(
            ) {
            override fun create(context: Context): PendingIntent {
                return getCampaignTrackingBroadcast(
                    context,
                    CampaignTrackingReceiver.ACTION_DELETED,
                    tracking,
                    null, null
                )
            }
        }

        /**
         * The three captive-service broadcasts use fixed codes from RequestCodes, so every
         * create() matches the same PendingIntent and FLAG_UPDATE_CURRENT keeps one per action
         * instead of adding new ones. Their intents name only an action, with no component or
         * package, so delivery depends on which receivers are registered for that action.
         */
        object Disconnect : Broadcast() {
            override fun create(context: Context): PendingIntent {
                return PendingIntent.getBroadcast(
                    context,
                    RequestCodes.CAPTIVE_DISCONNECT,
                    Intent(CaptiveService.ACTION_DISCONNECT),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        object Reauthenticate : Broadcast() {
            /**
             * This follows the Disconnect pattern, with its own fixed request code and the
             * reauthenticate action.
             */
            override fun create(context: Context): PendingIntent {
                return PendingIntent.getBroadcast(
                    context,
                    RequestCodes.CAPTIVE_REAUTHENTICATE,
                    Intent(CaptiveService.ACTION_REAUTHENTICATE),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        object StopAuthAssistAnnouncement : Broadcast() {
            /**
             * This follows the same pattern again, with the fixed code and action for stopping the
             * auth-assist announcement.
             */
            override fun create(context: Context): PendingIntent {
                return PendingIntent.getBroadcast(
                    context,
                    RequestCodes.STOP_AUTH_ASSIST_ANNOUNCEMENT,
                    Intent(CaptiveService.ACTION_STOP_AUTH_ASSIST_ANNOUNCEMENT),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }
    }

}
