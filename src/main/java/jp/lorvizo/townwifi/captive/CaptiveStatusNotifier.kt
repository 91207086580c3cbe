/*
 * Turns each change of the captive-portal status into a foreground-service notification, and after
 * some states schedules a follow-up notification that is shown ten seconds later. onStatusChanged
 * passes the current and previous status to getNotificationType, which picks one of the nested
 * NotificationType values or null. Each type builds its own NotificationManager.NotificationParam
 * in toParam, and notify hands that param to the NotificationManager. The class is also a Handler,
 * so follow-ups are sent as delayed MSG_RESERVE messages and resolved in handleMessage. Every
 * status that yields a type first removes all pending follow-ups, so an old follow-up cannot
 * replace a newer state.
 */
package jp.lorvizo.townwifi.captive

import android.os.Handler
import android.os.Looper
import android.os.Message

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.captive.CaptiveService.AuthenticationFailedReason
import jp.lorvizo.townwifi.captive.CaptiveService.AuthenticationSucceededType
import jp.lorvizo.townwifi.captive.CaptiveService.DisconnectingReason
import jp.lorvizo.townwifi.extensions.orZero
import jp.lorvizo.townwifi.extensions.toHumanFriendlyBps
import jp.lorvizo.townwifi.manager.NotificationManager
import jp.lorvizo.townwifi.manager.PendingIntentType
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.model.AccessPoint
import jp.lorvizo.townwifi.model.Analysis
import jp.lorvizo.townwifi.model.Wifi
import jp.lorvizo.townwifi.model.WifiControl
import jp.lorvizo.townwifi.util.AnalysisUtil
import jp.lorvizo.townwifi.wifi.WifiNetwork
import jp.lorvizo.townwifi.wifi.WifiService.DisabledReason

/**
 * Because this is a Handler bound to the given looper, handleMessage and the notify it triggers
 * run on that looper's thread. onStatusChanged runs on whichever thread calls the listener, and
 * both paths write notificationType.
 */
class CaptiveStatusNotifier(
        private val notificationManager: NotificationManager,
        looper: Looper
) : Handler(looper), CaptiveStatusListener {
    /**
     * These are the states where the service cannot do its work. Each variant sends its content
     * tap to the settings screen for its cause: Wi-Fi settings, location settings, or the app
     * detail page. All three use the same small icon and offer only the search action in the
     * custom content.
     */
    sealed class Disabled : NotificationType {
        /**
         * Chosen whenever the Disabled reason is WIFI_DISABLED, whatever the previous status was.
         */
        object WifiDisabled : Disabled() {
            override fun toParam() =
                    NotificationManager.NotificationParam.foregroundServiceBuilder()
                            .smallIcon(R.drawable.ic_notification_connecting3)
                            .title(R.string.notification_title_disabled_wifi_disabled)
                            .message(R.string.notification_message_disabled_wifi_disabled)
                            .contentIntent(PendingIntentType.Activity.WifiSettings)
                            .customContent(
                                    NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_disabled_wifi_disabled)
                                            .actionSearch()
                                            .build()
                            )
                            .build()
        }

        /**
         * Returned only for some previous statuses; getNotificationType filters these before this
         * object is used.
         */
        object LocationDisabled : Disabled() {
            override fun toParam() =
                    NotificationManager.NotificationParam.foregroundServiceBuilder()
                            .smallIcon(R.drawable.ic_notification_connecting3)
                            .title(R.string.notification_title_disabled_location_disabled)
                            .message(R.string.notification_message_disabled_location_disabled)
                            .contentIntent(PendingIntentType.Activity.LocationSettings)
                            .customContent(
                                    NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_disabled_location_disabled)
                                            .actionSearch()
                                            .build()
                            )
                            .build()
        }

        /**
         * Tapping opens the app detail screen, where location permission can be granted.
         */
        object LocationNotGranted : Disabled() {
            override fun toParam() =
                    NotificationManager.NotificationParam.foregroundServiceBuilder()
                            .smallIcon(R.drawable.ic_notification_connecting3)
                            .title(R.string.notification_title_disabled_location_not_granted)
                            .message(R.string.notification_message_disabled_location_not_granted)
                            .contentIntent(PendingIntentType.Activity.AppDetail)
                            .customContent(
                                    NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_disabled_location_not_granted)
                                            .actionSearch()
                                            .build()
                            )
                            .build()
        }
    }

    /**
     * The object is a singleton, but toParam reads the database on every call. So the
     * saved-traffic total in the title is the value at the moment of each notify, including the
     * reserved notify ten seconds after a disconnect.
     */
    object Enabled : NotificationType {
        override fun toParam(): NotificationManager.NotificationParam {
            // use closes the Realm instance once the query returns, so only the Long total leaves
            // this block.
            val totalWifiSavingTraffics = RealmHelper.getInstance().use { realm ->
                Analysis.getTotalWifiSavingTraffics(realm, true)
            }
            // The same humanized string goes into both the title and the custom content, so the
            // two always show the same figure.
            val humanFriendlyTotalWifiSavingTraffic =
                    AnalysisUtil.humanize(totalWifiSavingTraffics).viewString
            return NotificationManager.NotificationParam.foregroundServiceBuilder()
                    .smallIcon(R.drawable.ic_notification_connecting3)
                    .title(R.string.notification_title_enabled, humanFriendlyTotalWifiSavingTraffic)
                    .message(R.string.notification_message_enabled)
                    .contentIntent(PendingIntentType.Activity.SavingTrafficTablInMain)
                    .customContent(
                            NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_enabled, humanFriendlyTotalWifiSavingTraffic)
                                    .actionSearch()
                                    .build()
                    )
                    .build()
        }
    }

    /**
     * The progress flag and isProcessing mark this as an ongoing step. Because it is an
     * SsidNotificationType, notify drops it when the ssid equals WifiNetwork.UNKNOWN_SSID.
     */
    data class Connecting(
            override val ssid: String
    ) : SsidNotificationType {
        /**
         * findWifiName runs twice here, once for the title and once for the custom content, and
         * each call does its own access point lookup.
         */
        override fun toParam(): NotificationManager.NotificationParam =
                NotificationManager.NotificationParam.foregroundServiceBuilder()
                        .smallIcon(R.drawable.ic_notification_connecting)
                        .title(R.string.notification_title_connecting, findWifiName(ssid))
                        .progress(true)
                        .action(NotificationManager.AAction.disconnect())
                        .customContent(
                                NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_connecting, findWifiName(ssid))
                                        .isProcessing(true)
                                        .actionSearch()
                                        .build()
                        )
                        .build()
    }

    /**
     * Here wifi is optional. The toParam inherited from TypedWifiNotificationType picks the town
     * or non-town builder: it uses wifi if set, otherwise an access point found by ssid. After
     * this type is shown, onStatusChanged reserves InUse.NonTownWifi for the same ssid.
     */
    data class Connected(
            override val ssid: String,
            override val wifi: Wifi? = null
    ) : TypedWifiNotificationType {
        /**
         * The displayed name comes from findWifiName(ssid), not from the wifi argument. The only
         * visible difference from the non-town builder is the small icon set here.
         */
        override fun toTownWifiParam(ssid: String, wifi: Wifi): NotificationManager.NotificationParam {
            val wifiName = findWifiName(ssid)
            return NotificationManager.NotificationParam.foregroundServiceBuilder()
                    .smallIcon(R.drawable.ic_notification_connecting)
                    .title(R.string.notification_title_available, wifiName)
                    .action(NotificationManager.AAction.disconnect())
                    .customContent(
                            NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_connected, wifiName)
                                    .actionDisconnect()
                                    .actionSearch()
                                    .build()
                    )
                    .build()
        }

        /**
         * No small icon is set here, so the icon is whatever foregroundServiceBuilder provides by
         * default.
         */
        override fun toNonTownWifiParam(ssid: String): NotificationManager.NotificationParam {
            val wifiName = findWifiName(ssid)
            return NotificationManager.NotificationParam.foregroundServiceBuilder()
                    .title(R.string.notification_title_available, wifiName)
                    .action(NotificationManager.AAction.disconnect())
                    .customContent(
                            NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_connected, wifiName)
                                    .actionDisconnect()
                                    .actionSearch()
                                    .build()
                    )
                    .build()
        }
    }

    /**
     * Shown while the portal login runs, with a progress indicator. It has two actions:
     * disconnect, and showWifiControl for this wifi's id. The large icon is loaded from
     * wifi.imageUrl.
     */
    data class Authenticating(val wifi: Wifi) : NotificationType {
        override fun toParam(): NotificationManager.NotificationParam =
                NotificationManager.NotificationParam.foregroundServiceBuilder()
                        .smallIcon(R.drawable.ic_notification_connecting)
                        .title(R.string.notification_title_authenticating, wifi.name)
                        .message(R.string.notification_message_authenticating)
                        .largeIcon(wifi.imageUrl)
                        .action(NotificationManager.AAction.disconnect())
                        .action(NotificationManager.AAction.showWifiControl(wifi.id))
                        .progress(true)
                        .customContent(
                                NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_authenticating, wifi.name)
                                        .isProcessing(true)
                                        .actionDisconnect()
                                        .actionSearch()
                                        .build()
                        )
                        .build()
    }

    /**
     * Both subclasses share the title and the three notification actions through these member
     * extension functions. Since they are declared inside this class, they can be called only
     * within its subclasses, and they read this instance's wifi. After either subclass is shown,
     * onStatusChanged reserves InUse.TownWifi for wifi.id.
     */
    sealed class AuthenticationSucceeded(val wifi: Wifi) : NotificationType {
        /**
         * Adds disconnect, reauthenticate and openWifiDetail in this order. InUse.TownWifi repeats
         * the same three actions, so the follow-up notification offers the same buttons.
         */
        fun NotificationManager.NotificationParam.Builder.addAuthenticationSucceededActions(): NotificationManager.NotificationParam.Builder =
                actions(NotificationManager.AAction.disconnect(), NotificationManager.AAction.reauthenticate(), NotificationManager.AAction.openWifiDetail(wifi.id))

        /**
         * Uses the same title resource as Connected, filled with the wifi's name instead of a name
         * looked up by ssid.
         */
        fun NotificationManager.NotificationParam.Builder.commonTitle(): NotificationManager.NotificationParam.Builder =
                title(R.string.notification_title_available, wifi.name)

        /**
         * Differs from InFirstTime only in its message and content string resources.
         */
        class General(wifi: Wifi) : AuthenticationSucceeded(wifi) {
            override fun toParam(): NotificationManager.NotificationParam {
                return NotificationManager.NotificationParam.foregroundServiceBuilder()
                        .commonTitle()
                        .message(R.string.notification_message_authentication_succeeded)
                        .largeIcon(wifi.imageUrl)
                        .contentIntent(PendingIntentType.Activity.WifiDetail(wifi.id))
                        .addAuthenticationSucceededActions()
                        .customContent(
                                NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_authentication_succeeded_general, wifi.name)
                                        .actionDisconnect()
                                        .actionReauth()
                                        .actionSearch()
                                        .build()
                        ).build()
            }
        }

        /**
         * Chosen when the AuthenticationSucceededType is InFirstTime; everything except the two
         * strings matches General.
         */
        class InFirstTime(wifi: Wifi) : AuthenticationSucceeded(wifi) {
            override fun toParam(): NotificationManager.NotificationParam {
                return NotificationManager.NotificationParam.foregroundServiceBuilder()
                        .commonTitle()
                        .message(R.string.notification_message_authentication_succeeded_in_first_time)
                        .largeIcon(wifi.imageUrl)
                        .contentIntent(PendingIntentType.Activity.WifiDetail(wifi.id))
                        .addAuthenticationSucceededActions()
                        .customContent(
                                NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_authentication_succeeded_in_first_time, wifi.name)
                                        .actionDisconnect()
                                        .actionReauth()
                                        .actionSearch()
                                        .build()
                        ).build()
            }
        }
    }

    /**
     * Each subclass sends its content tap to the screen that collects the extra input its reason
     * asks for. All of them add disconnect and showWifiControl through
     * addAuthenticationFailedAction. This class has the same simple name as
     * Disconnected.AuthenticationFailed, so code inside Disconnected that writes the short name
     * gets the nested class there.
     */
    sealed class AuthenticationFailed(val wifi: Wifi) : NotificationType {
        fun NotificationManager.NotificationParam.Builder.addAuthenticationFailedAction(): NotificationManager.NotificationParam.Builder =
                actions(NotificationManager.AAction.disconnect(), NotificationManager.AAction.showWifiControl(wifi.id))

        /**
         * Passes the fixed argument 2 to AuthPhoneNumberInput, while ExtraInputSmsCode opens the
         * same activity with 0 or 1.
         */
        class ExtraInputPhoneNumber(wifi: Wifi) : AuthenticationFailed(wifi) {
            override fun toParam(): NotificationManager.NotificationParam {
                return NotificationManager.NotificationParam.foregroundServiceBuilder()
                        .title(R.string.notification_title_authentication_failed_extra_input_phone_number)
                        .message(R.string.notification_message_authentication_failed_extra_input_phone_number, wifi.name)
                        .largeIcon(wifi.imageUrl)
                        .contentIntent(PendingIntentType.Activity.AuthPhoneNumberInput(2))
                        .addAuthenticationFailedAction()
                        .customContent(
                                NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_authentication_failed_extra_input_phone_number, wifi.name)
                                        .actionSearch()
                                        .build()
                        ).build()
            }
        }

        /**
         * hasAlreadySentSms is copied from AuthenticationFailedReason.ExtraInputSmsCode in
         * getAuthenticationFailedNotificationType.
         */
        class ExtraInputSmsCode(wifi: Wifi, private val hasAlreadySentSms: Boolean) : AuthenticationFailed(wifi) {
            override fun toParam(): NotificationManager.NotificationParam {
                // Maps the flag to the activity argument: true becomes 1 and false becomes 0.
                val fromNext = if (hasAlreadySentSms) 1 else 0
                return NotificationManager.NotificationParam.foregroundServiceBuilder()
                        .title(R.string.notification_title_authentication_failed_extra_input_sms_code)
                        .message(R.string.notification_message_authentication_failed_extra_input_sms_code, wifi.name)
                        .largeIcon(wifi.imageUrl)
                        .contentIntent(PendingIntentType.Activity.AuthPhoneNumberInput(fromNext))
                        .addAuthenticationFailedAction()
                        .customContent(
                                NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_authentication_failed_extra_input_sms_code, wifi.name)
                                        .actionSearch()
                                        .build()
                        ).build()
            }
        }

        /**
         * Tapping opens AuthWifiCodeInput; the wifi name appears in both message and content.
         */
        class ExtraInputWifiCode(wifi: Wifi) : AuthenticationFailed(wifi) {
            override fun toParam(): NotificationManager.NotificationParam {
                return NotificationManager.NotificationParam.foregroundServiceBuilder()
                        .title(R.string.notification_title_authentication_failed_extra_input_wifi_code)
                        .message(R.string.notification_message_authentication_failed_extra_input_wifi_code, wifi.name)
                        .largeIcon(wifi.imageUrl)
                        .contentIntent(PendingIntentType.Activity.AuthWifiCodeInput)
                        .addAuthenticationFailedAction()
                        .customContent(
                                NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_authentication_failed_extra_input_wifi_code, wifi.name)
                                        .actionSearch()
                                        .build()
                        ).build()
            }
        }

        /**
         * Same layout as the other input reasons, with AuthNameInput as the content intent.
         */
        class ExtraInputName(wifi: Wifi) : AuthenticationFailed(wifi) {
            override fun toParam(): NotificationManager.NotificationParam {
                return NotificationManager.NotificationParam.foregroundServiceBuilder()
                        .title(R.string.notification_title_authentication_failed_extra_input_name)
                        .message(R.string.notification_message_authentication_failed_extra_input_name, wifi.name)
                        .largeIcon(wifi.imageUrl)
                        .contentIntent(PendingIntentType.Activity.AuthNameInput)
                        .addAuthenticationFailedAction()
                        .customContent(
                                NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_authentication_failed_extra_input_name, wifi.name)
                                        .actionSearch()
                                        .build()
                        ).build()
            }
        }

        /**
         * Same layout as the other input reasons, with AuthPassportNumberInput as the content
         * intent.
         */
        class ExtraInputPassportNumber(wifi: Wifi) : AuthenticationFailed(wifi) {
            override fun toParam(): NotificationManager.NotificationParam {
                return NotificationManager.NotificationParam.foregroundServiceBuilder()
                        .title(R.string.notification_title_authentication_failed_extra_input_passport_number)
                        .message(R.string.notification_message_authentication_failed_extra_input_passport_number, wifi.name)
                        .largeIcon(wifi.imageUrl)
                        .contentIntent(PendingIntentType.Activity.AuthPassportNumberInput)
                        .addAuthenticationFailedAction()
                        .customContent(
                                NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_authentication_failed_extra_input_passport_number, wifi.name)
                                        .actionSearch()
                                        .build()
                        ).build()
            }
        }

        /**
         * This variant sets no content intent and no custom content, unlike its siblings, and it
         * passes the wifi name to the title as well as the message.
         */
        class LimitTimeExceeded(wifi: Wifi) : AuthenticationFailed(wifi) {
            override fun toParam(): NotificationManager.NotificationParam {
                return NotificationManager.NotificationParam.foregroundServiceBuilder()
                        .title(R.string.notification_title_authentication_failed_limit_time_exceeded, wifi.name)
                        .message(R.string.notification_message_authentication_failed_limit_time_exceeded_famima, wifi.name)
                        .largeIcon(wifi.imageUrl)
                        .addAuthenticationFailedAction()
                        .build()
            }
        }
    }

    /**
     * Every variant uses the same small icon. After any of them is shown, onStatusChanged reserves
     * Enabled, so the disconnected notice is replaced by the enabled one about ten seconds later
     * unless a newer status comes first.
     */
    sealed class Disconnected : NotificationType {
        /**
         * getNotificationType builds this with only the ssid, so whether the town builder is used
         * depends on the access point lookup inside toParam.
         */
        class TooWeak(override val ssid: String, override val wifi: Wifi? = null) : Disconnected(), TypedWifiNotificationType {
            override fun toTownWifiParam(ssid: String, wifi: Wifi): NotificationManager.NotificationParam =
                    NotificationManager.NotificationParam.foregroundServiceBuilder()
                            .smallIcon(R.drawable.ic_notification_connecting3)
                            .title(R.string.notification_title_disconnected_too_weak, wifi.name)
                            .message(R.string.notification_message_disconnected_too_weak, wifi.name)
                            .largeIcon(wifi.imageUrl)
                            .contentIntent(PendingIntentType.Activity.SavingTrafficTablInMain)
                            .action(NotificationManager.AAction.showWifiControl(wifi.id))
                            .customContent(
                                    NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_disconnected_too_weak, wifi.name)
                                            .actionSearch()
                                            .build()
                            )
                            .build()

            /**
             * Without a Wifi, the raw ssid fills the title, message and content, and no content
             * intent or action is set.
             */
            override fun toNonTownWifiParam(ssid: String): NotificationManager.NotificationParam =
                    NotificationManager.NotificationParam.foregroundServiceBuilder()
                            .smallIcon(R.drawable.ic_notification_connecting3)
                            .title(R.string.notification_title_disconnected_too_weak, ssid)
                            .message(R.string.notification_message_disconnected_too_weak, ssid)
                            .customContent(
                                    NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_disconnected_too_weak, ssid)
                                            .actionSearch()
                                            .build()
                            )
                            .build()
        }

        /**
         * Built from a Disconnecting status whose reason was MANUAL. Like TooWeak, it gets only
         * the ssid from getNotificationType.
         */
        class Manual(override val ssid: String, override val wifi: Wifi? = null) : Disconnected(), TypedWifiNotificationType {
            /**
             * Adds actionSettings(wifi.id) to the custom content, which the non-town builder
             * cannot do because it has no wifi id.
             */
            override fun toTownWifiParam(ssid: String, wifi: Wifi): NotificationManager.NotificationParam =
                    NotificationManager.NotificationParam.foregroundServiceBuilder()
                            .smallIcon(R.drawable.ic_notification_connecting3)
                            .title(R.string.notification_title_disconnected_manual, wifi.name)
                            .message(R.string.notification_message_disconnected_manual)
                            .largeIcon(wifi.imageUrl)
                            .contentIntent(PendingIntentType.Activity.WifiDetail(wifi.id))
                            .customContent(
                                    NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_disconnected_manual, wifi.name)
                                            .actionSettings(wifi.id)
                                            .actionSearch()
                                            .build()
                            )
                            .build()

            /**
             * Sets only a title and custom content; no message line is set for a non-town network.
             */
            override fun toNonTownWifiParam(ssid: String): NotificationManager.NotificationParam =
                    NotificationManager.NotificationParam.foregroundServiceBuilder()
                            .smallIcon(R.drawable.ic_notification_connecting3)
                            .title(R.string.notification_title_disconnected_manual, ssid)
                            .customContent(
                                    NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_disconnected_manual, ssid)
                                            .actionSearch()
                                            .build()
                            )
                            .build()
        }

        /**
         * Not a TypedWifiNotificationType, because the wifi always comes from the previous
         * AuthenticationFailed status's response. It is used for every failure reason except
         * TooSlow.
         */
        class AuthenticationFailed(val wifi: Wifi) : Disconnected() {
            override fun toParam(): NotificationManager.NotificationParam {
                return NotificationManager.NotificationParam.foregroundServiceBuilder()
                        .smallIcon(R.drawable.ic_notification_connecting3)
                        .title(R.string.notification_title_disconnected_authentication_failed, wifi.name)
                        .message(R.string.notification_message_disconnected_authentication_failed)
                        .largeIcon(wifi.imageUrl)
                        .contentIntent(PendingIntentType.Activity.WifiDetail(wifi.id))
                        .action(NotificationManager.AAction.showWifiControl(wifi.id))
                        .customContent(
                                NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_disconnected_authentication_failed, wifi.name)
                                        .actionReauth()
                                        .actionSearch()
                                        .build()
                        )
                        .build()
            }
        }

        /**
         * Both speeds come from AuthenticationFailedReason.TooSlow. They pass through
         * toHumanFriendlyBps before going into the message and the content string.
         */
        class TooSlow(
                val wifi: Wifi,
                private val minimumBps: Double,
                private val bps: Double
        ) : Disconnected() {
            /**
             * The message uses R.string.wifi_slow_notification with three format arguments in this
             * order: wifi name, minimum speed, then measured speed. The resource's placeholders
             * must follow that order.
             */
            override fun toParam(): NotificationManager.NotificationParam =
                    NotificationManager.NotificationParam.foregroundServiceBuilder()
                            .smallIcon(R.drawable.ic_notification_connecting3)
                            .title(R.string.notification_title_disconnected_too_slow, wifi.name)
                            .message(R.string.wifi_slow_notification, wifi.name, minimumBps.toHumanFriendlyBps(), bps.toHumanFriendlyBps())
                            .largeIcon(wifi.imageUrl)
                            .contentIntent(PendingIntentType.Activity.WifiDetail(wifi.id))
                            .action(NotificationManager.AAction.showWifiControl(wifi.id))
                            .customContent(
                                    NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_disconnected_too_slow, wifi.name, minimumBps.toHumanFriendlyBps(), bps.toHumanFriendlyBps())
                                            .actionSearch()
                                            .build()
                            )
                            .build()
        }

        /**
         * savingTrafficDiff is the Wi-Fi byte count gained since authentication succeeded, as
         * computed in getNotificationType. It is 0 when the previous status was not
         * AuthenticationSucceeded.
         */
        class General(
                override val ssid: String,
                override val wifi: Wifi?,
                private val savingTrafficDiff: Long
        ) : Disconnected(), TypedWifiNotificationType {
            override fun toTownWifiParam(ssid: String, wifi: Wifi): NotificationManager.NotificationParam {
                val contentMessageData = contentMessageData(wifi.name ?: ssid)
                // commonMessage returns the builder with the message already set, so the chain
                // goes on from its result.
                return commonMessage(
                        NotificationManager.NotificationParam.foregroundServiceBuilder()
                                .smallIcon(R.drawable.ic_notification_connecting3)
                                .title(R.string.notification_title_disconnected, wifi.name)
                )
                        .largeIcon(wifi.imageUrl)
                        .contentIntent(PendingIntentType.Activity.SavingTrafficTablInMain)
                        .action(NotificationManager.AAction.showWifiControl(wifi.id))
                        .customContent(
                                NotificationManager.CustomContentParam.Builder(contentMessageData.resId, *contentMessageData.values)
                                        .actionSearch()
                                        .build()
                        )
                        .build()
            }

            /**
             * Without a Wifi there is no large icon, content intent or action; only the title,
             * message and custom content remain.
             */
            override fun toNonTownWifiParam(ssid: String): NotificationManager.NotificationParam {
                val contentMessageData = contentMessageData(ssid)
                return commonMessage(
                        NotificationManager.NotificationParam.foregroundServiceBuilder()
                                .smallIcon(R.drawable.ic_notification_connecting3)
                                .title(R.string.notification_title_disconnected, ssid)
                )
                        .customContent(
                                NotificationManager.CustomContentParam.Builder(contentMessageData.resId, *contentMessageData.values)
                                        .actionSearch()
                                        .build()
                        )
                        .build()
            }

            /**
             * The > 0 test sends both zero and any negative value to the resource without saving
             * traffic. For example, a diff of 500000 fills the saving-traffic message with the
             * humanized viewString of 500000.
             */
            private fun commonMessage(builder: NotificationManager.NotificationParam.Builder) = if (savingTrafficDiff > 0) {
                builder.message(R.string.notification_message_disconnected_with_saving_traffic, AnalysisUtil.humanize(savingTrafficDiff).viewString)
            } else {
                builder.message(R.string.notification_message_disconnected_without_saving_traffic)
            }

            /**
             * Uses the same > 0 test as commonMessage, so the message and the custom content
             * always agree on which variant is shown. Without saving traffic, values is an empty
             * array.
             */
            private fun contentMessageData(ssidOrWifiName: String): MessageData {
                return if (savingTrafficDiff > 0) {
                    MessageData(R.string.notification_content_message_disconnected_with_saving_traffic,
                            AnalysisUtil.humanize(savingTrafficDiff).viewString)
                } else {
                    MessageData(R.string.notification_content_message_disconnected_without_saving_traffic)
                }
            }

            /**
             * The vararg values are spread back into CustomContentParam.Builder with the spread
             * operator, so a resource can take any number of format arguments.
             */
            class MessageData(val resId: Int, vararg val values: String)
        }
    }

    /**
     * These are the follow-ups shown by handleMessage ten seconds after a successful
     * authentication or a plain connection. getNotificationType never returns them directly.
     */
    sealed class InUse : NotificationType {
        /**
         * The wifi comes from Wifi.find(msg.arg2) when the message is delivered, not from the
         * status that reserved it.
         */
        class TownWifi(val wifi: Wifi) : InUse() {
            override fun toParam() = NotificationManager.NotificationParam.foregroundServiceBuilder()
                    .title(R.string.notification_title_in_use, wifi.name)
                    .largeIcon(wifi.imageUrl)
                    .contentIntent(PendingIntentType.Activity.WifiDetail(wifi.id))
                    .actions(
                            NotificationManager.AAction.disconnect(),
                            NotificationManager.AAction.reauthenticate(),
                            NotificationManager.AAction.openWifiDetail(wifi.id)
                    )
                    .customContent(
                            NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_in_use, wifi.name)
                                    .actionDisconnect()
                                    .actionSearch()
                                    .build()
                    )
                    .build()
        }

        /**
         * Although it is nested in InUse, this class does not extend InUse. It implements
         * SsidNotificationType, so notify skips it for UNKNOWN_SSID.
         */
        class NonTownWifi(override val ssid: String) : SsidNotificationType {
            override fun toParam(): NotificationManager.NotificationParam =
                    NotificationManager.NotificationParam.foregroundServiceBuilder()
                            .title(R.string.notification_title_in_use, ssid)
                            .actions(NotificationManager.AAction.disconnect())
                            .customContent(
                                    NotificationManager.CustomContentParam.Builder(R.string.notification_content_message_in_use, ssid)
                                            .actionDisconnect()
                                            .actionSearch()
                                            .build()
                            )
                            .build()
        }
    }

    /**
     * findWifiName returns the name of the Wifi linked to the access point found for the ssid. It
     * falls back to the ssid itself when there is no access point, no linked wifi, or a null name;
     * for example, an unregistered "CafeNet" stays "CafeNet".
     */
    interface NotificationType {
        fun findWifiName(ssid: String) = AccessPoint.findBySsid(ssid)?.wifi?.name ?: ssid

        fun toParam(): NotificationManager.NotificationParam
    }

    interface SsidNotificationType : NotificationType {
        val ssid: String

        /**
         * Compared with the ssid of each SsidNotificationType that notify receives. A match
         * suppresses the notification and leaves notificationType unchanged.
         */
        fun shouldNotify() = ssid != WifiNetwork.UNKNOWN_SSID
    }

    /**
     * toParam resolves the network in this order: the stored wifi, then a Wifi found through
     * AccessPoint.findBySsid, then the non-town builder with the bare ssid.
     */
    interface TypedWifiNotificationType : SsidNotificationType {
        override val ssid: String

        val wifi: Wifi?

        override fun toParam(): NotificationManager.NotificationParam = wifi?.let { wifi ->
            toTownWifiParam(ssid, wifi)
        } ?: run {
            // This lookup runs on every toParam call, so a type built without a wifi can still
            // render as a town Wi-Fi if the ssid is registered at notify time.
            AccessPoint.findBySsid(ssid)?.wifi?.let { wifi ->
                toTownWifiParam(ssid, wifi)
            } ?: run {
                toNonTownWifiParam(ssid)
            }
        }

        fun toTownWifiParam(ssid: String, wifi: Wifi): NotificationManager.NotificationParam

        fun toNonTownWifiParam(ssid: String): NotificationManager.NotificationParam
    }

    /**
     * Holds the type last passed to the NotificationManager, from either onStatusChanged or a
     * reserved message. It stays null until the first notification, and types dropped by
     * shouldNotify never reach it.
     */
    var notificationType: NotificationType? = null
        private set

    /**
     * When getNotificationType returns null, nothing runs here, so pending reservations stay
     * queued and the shown notification is left as it is.
     */
    override fun onStatusChanged(current: CaptiveService.CaptiveStatus, previous: CaptiveService.CaptiveStatus) {
        getNotificationType(current, previous)?.let { currentNotificationType ->
            cancelReserved()
            notify(currentNotificationType)
            // The reservation depends only on the new type. Disconnected reserves Enabled,
            // Connected reserves the non-town in-use notice, and a successful authentication
            // reserves the town in-use notice.
            if (currentNotificationType is Disconnected) {
                reserveEnabled()
            } else if (currentNotificationType is Connected) {
                // Always reserves InUse.NonTownWifi, even when this Connected holds a wifi; after
                // ten seconds that follow-up is shown with the ssid as its title.
                reserveNonTownWifiInUse(currentNotificationType.ssid)
            } else if (currentNotificationType is AuthenticationSucceeded && (currentNotificationType is AuthenticationSucceeded.General || currentNotificationType is AuthenticationSucceeded.InFirstTime)) {
                // Passes the Int id through Message.arg2, so handleMessage has to look the Wifi up
                // again.
                reserveTownWifiInUse(currentNotificationType.wifi.id)
            }
        }
    }

    /**
     * Messages with any other what value are ignored. An unknown arg1, or a wifi id that Wifi.find
     * cannot resolve, yields null, and nothing is shown.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_RESERVE -> when (msg.arg1) {
                RESERVE_TYPE_ENABLED -> Enabled
                RESERVE_TYPE_IN_USE_TOWN_WIFI -> Wifi.find(msg.arg2)?.let { InUse.TownWifi(it) }
                // The cast relies on reserveNonTownWifiInUse being the only sender of this arg1,
                // because it stores the ssid String in obj.
                RESERVE_TYPE_IN_USE_NON_TOWN_WIFI -> InUse.NonTownWifi(msg.obj as String)
                else -> null
            }?.let { notify(it) }
        }
    }

    /**
     * Non-SSID types always pass the check, while SSID types pass only when their ssid is not
     * UNKNOWN_SSID. notificationType is updated only when the param is actually sent.
     */
    private fun notify(currentNotificationType: NotificationType) {
        if (currentNotificationType !is SsidNotificationType || currentNotificationType.shouldNotify()) {
            notificationType = currentNotificationType
            notificationManager.notify(currentNotificationType.toParam())
        }
    }

    /**
     * Maps a status pair to a type, or returns null when the pair should leave the current
     * notification unchanged. The previous status matters for location loss and for the cause of a
     * disconnect.
     */
    private fun getNotificationType(currentStatus: CaptiveService.CaptiveStatus, prevStatus: CaptiveService.CaptiveStatus): NotificationType? {
        when (currentStatus) {
            is CaptiveService.CaptiveStatus.Disabled -> when (currentStatus.reason) {
                DisabledReason.WIFI_DISABLED -> return Disabled.WifiDisabled
                // LOCATION_DISABLED produces a notice only after Uninitialized, Enabled, Disabled
                // or Disconnected. After any other previous status, such as Connected, control
                // falls through to return null.
                DisabledReason.LOCATION_DISABLED -> when (prevStatus) {
                    is CaptiveService.CaptiveStatus.Uninitialized,
                    is CaptiveService.CaptiveStatus.Enabled,
                    is CaptiveService.CaptiveStatus.Disabled,
                    is CaptiveService.CaptiveStatus.Disconnected -> return Disabled.LocationDisabled
                    else -> {
                    }
                }
                DisabledReason.LOCATION_NOT_GRANTED -> return Disabled.LocationNotGranted
            }
            is CaptiveService.CaptiveStatus.Enabled -> return Enabled
            is CaptiveService.CaptiveStatus.Disconnected -> when (prevStatus) {
                is CaptiveService.CaptiveStatus.Disconnecting -> when (prevStatus.reason) {
                    // A Disconnecting status followed by Disconnected yields the reason-specific
                    // type, built with the ssid only and without a Wifi.
                    DisconnectingReason.MANUAL -> return Disconnected.Manual(currentStatus.connection.network.ssid)
                    DisconnectingReason.TOO_WEAK -> return Disconnected.TooWeak(currentStatus.connection.network.ssid)
                }
                is CaptiveService.CaptiveStatus.AuthenticationFailed -> return when (prevStatus.reason) {
                    is AuthenticationFailedReason.TooSlow -> Disconnected.TooSlow(prevStatus.response.wifi, prevStatus.reason.minimumBps, prevStatus.reason.bps)
                    else -> Disconnected.AuthenticationFailed(prevStatus.response.wifi)
                }
                else -> {
                    // Reached when the previous status was neither Disconnecting nor
                    // AuthenticationFailed. The wifi found here is stored, so toParam does not
                    // need to look it up again.
                    val ssid = currentStatus.connection.network.ssid
                    val wifi = AccessPoint.findBySsid(ssid)?.wifi
                    // Example: a baseline of 1000000 bytes and a current counter of 1500000 give a
                    // diff of 500000. Any previous status other than AuthenticationSucceeded gives
                    // 0 and the message without saving traffic.
                    val savingTrafficDiff: Long = if (prevStatus is CaptiveService.CaptiveStatus.AuthenticationSucceeded) {
                        val currentWifiBytes = AnalysisUtil.getCurrentTrafficStats().wifiBytes
                        // A baseline larger than the current counter is ignored
                        currentWifiBytes - prevStatus.initialSavingTraffic.takeIf { it <= currentWifiBytes }.orZero()
                    } else {
                        0
                    }
                    return Disconnected.General(ssid, wifi, savingTrafficDiff)
                }
            }
            is CaptiveService.CaptiveStatus.Connecting -> return Connecting(currentStatus.connection.network.ssid)
            is CaptiveService.CaptiveStatus.Connected -> {
                // Checked against the ssid even when currentStatus.wifi is null; in that case the
                // result does not change the outcome.
                val autoAuthentication = WifiControl.isAutoAuthentication(currentStatus.connection.network.ssid)
                // A known wifi with automatic authentication turned on gets no Connected notice;
                // control falls through to return null and the previous notification stays.
                if (currentStatus.wifi == null || !autoAuthentication) {
                    return Connected(currentStatus.connection.network.ssid, currentStatus.wifi)
                }
            }
            is CaptiveService.CaptiveStatus.Authenticating -> return Authenticating(currentStatus.wifi)
            is CaptiveService.CaptiveStatus.AuthenticationSucceeded -> return getAuthenticationSucceededNotificationType(currentStatus.response.wifi, currentStatus.type)
            is CaptiveService.CaptiveStatus.AuthenticationFailed -> return getAuthenticationFailedNotificationType(currentStatus.response.wifi, currentStatus.reason)
            else -> {
            }
        }
        // Reached by the location case that fell through, by an auto-authenticated Connected, and
        // by any status the when does not list.
        return null
    }

    /**
     * Both AuthenticationSucceededType cases are covered, so this never returns null.
     */
    private fun getAuthenticationSucceededNotificationType(wifi: Wifi, type: AuthenticationSucceededType) = when (type) {
        is AuthenticationSucceededType.General -> AuthenticationSucceeded.General(wifi)
        is AuthenticationSucceededType.InFirstTime -> AuthenticationSucceeded.InFirstTime(wifi)
    }

    /**
     * Reasons not listed here, including TooSlow, return null, so no notification is shown at the
     * failure itself. The reason shows up later as a Disconnected type when the Disconnected
     * status arrives.
     */
    private fun getAuthenticationFailedNotificationType(wifi: Wifi, reason: AuthenticationFailedReason): NotificationType? = when {
        reason is AuthenticationFailedReason.ExtraInputPhoneNumber -> AuthenticationFailed.ExtraInputPhoneNumber(wifi)
        reason is AuthenticationFailedReason.ExtraInputSmsCode -> AuthenticationFailed.ExtraInputSmsCode(wifi, reason.hasAlreadySentSms)
        reason is AuthenticationFailedReason.ExtraInputWifiCode -> AuthenticationFailed.ExtraInputWifiCode(wifi)
        reason is AuthenticationFailedReason.ExtraInputName -> AuthenticationFailed.ExtraInputName(wifi)
        reason is AuthenticationFailedReason.ExtraInputPassportNumber -> AuthenticationFailed.ExtraInputPassportNumber(wifi)
        reason is AuthenticationFailedReason.LimitTimeExceeded -> AuthenticationFailed.LimitTimeExceeded(wifi)
        else -> null
    }

    private fun reserveEnabled() {
        // Delay is 10000 ms. arg2 is 0 because the Enabled follow-up needs no data.
        sendMessageDelayed(obtainMessage(MSG_RESERVE, RESERVE_TYPE_ENABLED, 0), 10000)
    }

    private fun reserveTownWifiInUse(wifiId: Int) {
        // The wifi id is carried in arg2 and resolved with Wifi.find when the message is handled.
        sendMessageDelayed(obtainMessage(MSG_RESERVE, RESERVE_TYPE_IN_USE_TOWN_WIFI, wifiId), 10000)
    }

    private fun reserveNonTownWifiInUse(ssid: String) {
        // The ssid travels in obj, while arg2 is set to -1 and not read by handleMessage.
        sendMessageDelayed(obtainMessage(MSG_RESERVE, RESERVE_TYPE_IN_USE_NON_TOWN_WIFI, -1, ssid), 10000)
    }

    private fun cancelReserved() {
        // Removes every pending MSG_RESERVE whatever its arg1, so at most one follow-up can
        // survive between status changes.
        removeMessages(MSG_RESERVE)
    }

    companion object {
        /**
         * The single message code that handleMessage handles; every reserve method uses it, so one
         * removeMessages call clears them all.
         */
        private const val MSG_RESERVE = 1

        /**
         * Sent as arg1 and matched in handleMessage, so each value must stay distinct and agree
         * with the branches there.
         */
        private const val RESERVE_TYPE_ENABLED = 1
        private const val RESERVE_TYPE_IN_USE_TOWN_WIFI = 2
        private const val RESERVE_TYPE_IN_USE_NON_TOWN_WIFI = 3
    }
}
