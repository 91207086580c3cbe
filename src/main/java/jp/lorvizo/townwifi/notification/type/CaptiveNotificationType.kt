/*
 * Maps the states of the app's Wi-Fi connection and authentication service, and its stamp,
 * campaign and upgrade events, to a NotificationParam that describes the notification to show.
 * Every leaf of this sealed hierarchy implements toParam() by chaining a NotificationParam
 * builder. Most leaves start from foregroundServiceBuilder(), the stamp and promotion cases start
 * from pointNotificationBuilder(), and a few start from Builder with an explicit NotificationId.
 * Shared pieces come from mixin interfaces near the end: SsidNotificationType turns shouldNotify
 * off for an unknown ssid, WithDisconnectAction yields an optional disconnect button, and the
 * stamp interfaces add a message and tap target as builder extensions. Where a Wifi may be null,
 * its absence selects the Home variant of the notification name and the title falls back to the
 * raw ssid. Enabled reads saved traffic from Realm inside toParam(), and StampFull,
 * FirstStampAcquiredAtHome and CampaignReceived register onNotified hooks.
 */
package jp.lorvizo.townwifi.notification.type

import androidx.core.app.NotificationCompat
import androidx.core.net.toUri

import jp.lorvizo.townwifi.R.drawable
import jp.lorvizo.townwifi.R.string
import jp.lorvizo.townwifi.domain.manager.PendingIntentType
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.domain.manager.SuggestionManagerCompat
import jp.lorvizo.townwifi.extensions.createTracking
import jp.lorvizo.townwifi.extensions.toHumanFriendlyBps
import jp.lorvizo.townwifi.model.Campaign
import jp.lorvizo.townwifi.model.NotificationName
import jp.lorvizo.townwifi.model.Stamp
import jp.lorvizo.townwifi.model.WifiNetwork
import jp.lorvizo.townwifi.model.realm.Analysis
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.notification.NotificationAction
import jp.lorvizo.townwifi.notification.NotificationChannelId
import jp.lorvizo.townwifi.notification.NotificationId
import jp.lorvizo.townwifi.notification.NotificationParam
import jp.lorvizo.townwifi.util.AnalysisUtil

import kotlinx.coroutines.runBlocking

/**
 * Root of the hierarchy. shouldNotify, declared at the bottom, defaults to true, and only
 * SsidNotificationType overrides it.
 */
sealed interface CaptiveNotificationType : NotificationType {

    /**
     * Builds on NotificationId.FOREGROUND_SERVICE directly instead of foregroundServiceBuilder(),
     * so channel, priority and autoCancel are all set here: IMPORTANT channel, high priority and
     * autoCancel requested. The content intent opens the main activity.
     */
    object ServicePermissionsNotGranted : CaptiveNotificationType {

        override fun toParam(): NotificationParam =
            NotificationParam.Builder(NotificationId.FOREGROUND_SERVICE)
                .name(NotificationName.Reserved.CaptiveServicePermissionsNotGranted)
                .channelId(NotificationChannelId.IMPORTANT)
                .priority(NotificationCompat.PRIORITY_HIGH)
                .title(string.notification_service_permissions_not_granted_title)
                .message(string.notification_service_permissions_not_granted_message)
                .autoCancel(true)
                .contentIntent(PendingIntentType.Activity.Main)
                .build()
    }

    /**
     * States in which the service cannot run. Every subclass starts from
     * foregroundServiceBuilder(), adds no buttons, and sets a content intent matched to its cause.
     */
    sealed class Disabled : CaptiveNotificationType {

        data object ForegroundServiceRestricted : Disabled() {

            /**
             * This is the only Disabled case with no message line. It is also the only one whose
             * content intent targets a service (PendingIntentType.Service.Start) rather than an
             * activity.
             */
            override fun toParam(): NotificationParam =
                NotificationParam.foregroundServiceBuilder()
                    .name(NotificationName.Reserved.CaptiveDisabledServiceRestricted)
                    .title(string.notification_disabled_service_restricted_title)
                    .contentIntent(PendingIntentType.Service.Start)
                    .build()
        }

        /**
         * The content intent goes to the system location settings, not into the app.
         */
        data object LocationDisabled : Disabled() {

            override fun toParam(): NotificationParam =
                NotificationParam.foregroundServiceBuilder()
                    .name(NotificationName.Reserved.CaptiveDisabledLocationDisabled)
                    .title(string.notification_disabled_location_disabled_title)
                    .message(string.notification_disabled_location_disabled_message)
                    .contentIntent(PendingIntentType.Activity.LocationSettings)
                    .build()
        }

        /**
         * Unlike LocationDisabled, the content intent here goes to the app's main activity rather
         * than to system settings.
         */
        data object LocationNotGranted : Disabled() {

            override fun toParam(): NotificationParam =
                NotificationParam.foregroundServiceBuilder()
                    .name(NotificationName.Reserved.CaptiveDisabledLocationNotGranted)
                    .title(string.notification_disabled_location_not_granted_title)
                    .message(string.notification_disabled_location_not_granted_message)
                    .contentIntent(PendingIntentType.Activity.Main)
                    .build()
        }

        /**
         * The content intent uses a dedicated LocationRestricted activity target, distinct from
         * both the settings target and the main activity.
         */
        data object LocationRestricted : Disabled() {

            override fun toParam(): NotificationParam =
                NotificationParam.foregroundServiceBuilder()
                    .name(NotificationName.Reserved.CaptiveDisabledLocationRestricted)
                    .title(string.notification_disabled_location_restricted_title)
                    .message(string.notification_disabled_location_restricted_message)
                    .contentIntent(PendingIntentType.Activity.LocationRestricted)
                    .build()
        }

        /**
         * The content intent opens the Wi-Fi settings activity target.
         */
        data object WifiDisabled : Disabled() {

            override fun toParam(): NotificationParam =
                NotificationParam.foregroundServiceBuilder()
                    .name(NotificationName.Reserved.CaptiveDisabledWifiDisabled)
                    .title(string.notification_disabled_wifi_disabled_title)
                    .message(string.notification_disabled_wifi_disabled_message)
                    .contentIntent(PendingIntentType.Activity.WifiSettings)
                    .build()
        }
    }

    /**
     * Unlike the other objects here, toParam() reads the database on every call. The title
     * therefore reflects the current saved-traffic total, and the call does that read on whatever
     * thread invokes it.
     */
    object Enabled : CaptiveNotificationType {

        override fun toParam(): NotificationParam {
            // use closes the Realm instance as soon as the total is read, so nothing opened here
            // outlives this call.
            val saved = RealmHelper.getInstance().use {
                Analysis.getTotalWifiSavingTraffics(it, true)
            }
            // The raw total is formatted by AnalysisUtil.humanize, and its viewString becomes the
            // title's format argument.
            return NotificationParam.foregroundServiceBuilder()
                .name(NotificationName.Reserved.CaptiveEnabled)
                .title(string.notification_enabled_title, AnalysisUtil.humanize(saved).viewString)
                .message(string.notification_enabled_message)
                .contentIntent(PendingIntentType.Activity.SavedTrafficTabInMain)
                .build()
        }
    }

    /**
     * The wifi parameter is nullable. A known network gives CaptiveConnecting and its image URL,
     * while null gives CaptiveConnectingHome, a null largeIcon argument and the raw ssid in the
     * title. As an SsidNotificationType, shouldNotify is false when ssid equals
     * WifiNetwork.UNKNOWN_SSID.
     */
    data class Connecting(
        override val ssid: String,
        private val wifi: Wifi?,
        override val isSuggested: Boolean,
    ) : SsidNotificationType, WithDisconnectAction {

        override fun toParam(): NotificationParam {
            val name =
                if (wifi != null) NotificationName.Reserved.CaptiveConnecting
                else NotificationName.Reserved.CaptiveConnectingHome
            // action() receives the result of disconnectAction() as is, which is null when
            // SuggestionManagerCompat does not allow disconnecting.
            return NotificationParam.foregroundServiceBuilder()
                .name(name)
                .smallIcon(drawable.ic_notification_connecting)
                .largeIcon(wifi?.imageUrl)
                .title(string.notification_connecting_title, wifi?.name ?: ssid)
                .progress(true)
                .action(disconnectAction())
                .build()
        }
    }

    /**
     * Requires a known Wifi, so unlike Connecting there is no ssid fallback and no shouldNotify
     * gate. The two actions are added in this order: disconnect first, then the detail screen for
     * wifi.id.
     */
    data class Authenticating(
        private val wifi: Wifi,
        override val isSuggested: Boolean,
    ) : WithDisconnectAction {

        override fun toParam(): NotificationParam =
            NotificationParam.foregroundServiceBuilder()
                .name(NotificationName.Reserved.CaptiveAuthenticating)
                .smallIcon(drawable.ic_notification_connecting)
                .title(string.notification_authenticating_title, wifi.name)
                .message(string.notification_authenticating_message)
                .largeIcon(wifi.imageUrl)
                .action(disconnectAction())
                .action(NotificationAction.OpenWifiDetail(wifi.id))
                .progress(true)
                .build()
    }

    /**
     * Base for the success states on a known Wifi. Subclasses share the three-button row from
     * addAuthenticationSucceededActions and choose their own name, message and tap target.
     */
    sealed class AuthenticationSucceeded : WithDisconnectAction {

        abstract val wifi: Wifi

        /**
         * As a protected extension on Builder, this can only be called in the chains of
         * subclasses. StampAcquired does not use it and sets a stamp-specific title instead.
         */
        protected fun NotificationParam.Builder.commonTitle(): NotificationParam.Builder =
            this.title(string.notification_available_title, wifi.name)

        /**
         * Sets the buttons in a fixed order: disconnect (possibly null, see disconnectAction),
         * then Reauthenticate, then SaveUpPoints. InUse.Supported writes the same three out
         * inline.
         */
        protected fun NotificationParam.Builder.addAuthenticationSucceededActions()
                : NotificationParam.Builder {
            return this.actions(
                disconnectAction(),
                NotificationAction.Reauthenticate,
                NotificationAction.SaveUpPoints,
            )
        }

        /**
         * isAgreementRequired selects the first-time variant. True gives CaptiveSuccessFirst with
         * the first-time message; false gives CaptiveSuccess with the normal message. Both choices
         * read the same flag, so name and message always stay paired.
         */
        data class General(
            override val wifi: Wifi,
            override val isSuggested: Boolean,
            private val isAgreementRequired: Boolean,
        ) : AuthenticationSucceeded() {

            override fun toParam(): NotificationParam {
                val name = if (isAgreementRequired) {
                    NotificationName.Reserved.CaptiveSuccessFirst
                } else {
                    NotificationName.Reserved.CaptiveSuccess
                }
                val message = if (isAgreementRequired) {
                    string.notification_authentication_succeeded_in_first_time_message
                } else {
                    string.notification_authentication_succeeded_message
                }
                // The content intent opens the detail screen of this Wifi. The stamp variants
                // below instead take their tap target from the stamp helper interfaces.
                return NotificationParam.foregroundServiceBuilder()
                    .name(name)
                    .commonTitle()
                    .message(message)
                    .largeIcon(wifi.imageUrl)
                    .contentIntent(PendingIntentType.Activity.WifiDetail(wifi.id))
                    .addAuthenticationSucceededActions()
                    .build()
            }
        }

        /**
         * No contentIntent appears in this chain itself. stampAcquiredNotificationContent supplies
         * both the message and a tap target that consumes stamp.id.
         */
        data class StampAcquired(
            override val wifi: Wifi,
            override val isSuggested: Boolean,
            override val stamp: Stamp,
            private val isMineoEnabled: Boolean,
        ) : AuthenticationSucceeded(), StampAcquiredNotificationType {

            override fun toParam(): NotificationParam {
                // The flag picks only the name here. It is then passed on to
                // stampAcquiredNotificationContent, which picks the message from the same value.
                val name = if (isMineoEnabled) {
                    NotificationName.Reserved.CaptiveSuccessStampMineo
                } else {
                    NotificationName.Reserved.CaptiveSuccessStamp
                }
                return NotificationParam.foregroundServiceBuilder()
                    .name(name)
                    .title(string.notification_connected_with_stamp_title, wifi.name)
                    .largeIcon(wifi.imageUrl)
                    .addAuthenticationSucceededActions()
                    .stampAcquiredNotificationContent(isMineoEnabled)
                    .build()
            }
        }

        /**
         * Same chain as General, but with no tap target of its own.
         * stampDailyLimitExceededNotificationContent sets the limit message and sends taps to the
         * point-earn tab.
         */
        data class StampCountDailyLimitExceeded(
            override val wifi: Wifi,
            override val isSuggested: Boolean,
        ) : AuthenticationSucceeded(), StampCountDailyLimitExceededNotificationType {

            override fun toParam(): NotificationParam =
                NotificationParam.foregroundServiceBuilder()
                    .name(NotificationName.Reserved.CaptiveSuccessStampCountLimited)
                    .commonTitle()
                    .largeIcon(wifi.imageUrl)
                    .addAuthenticationSucceededActions()
                    .stampDailyLimitExceededNotificationContent()
                    .build()
        }

        /**
         * remainingInterval is held in seconds and is converted to the minutes shown by
         * stampIntervalNotificationContent.
         */
        data class StampInterval(
            override val wifi: Wifi,
            override val isSuggested: Boolean,
            override val remainingInterval: Int,
        ) : AuthenticationSucceeded(), StampIntervalNotificationType {

            /**
             * The title uses the same commonTitle as General. The name and the interval message
             * with the fixed blog link are what set this case apart.
             */
            override fun toParam(): NotificationParam =
                NotificationParam.foregroundServiceBuilder()
                    .name(NotificationName.Reserved.CaptiveSuccessStampSsidLimited)
                    .commonTitle()
                    .largeIcon(wifi.imageUrl)
                    .addAuthenticationSucceededActions()
                    .stampIntervalNotificationContent()
                    .build()
        }
    }

    /**
     * States for a network known only by its ssid. Every subclass starts from connectedBuilder(),
     * so all of them carry the disconnect and SaveUpPoints buttons and are gated by
     * SsidNotificationType.shouldNotify.
     */
    sealed class Connected : SsidNotificationType, WithDisconnectAction {

        /**
         * Declared on NotificationParam.Companion and protected, so inside the subclasses it reads
         * as NotificationParam.connectedBuilder() while staying unreachable elsewhere.
         */
        protected fun NotificationParam.Companion.connectedBuilder()
                : NotificationParam.Builder =
            foregroundServiceBuilder()
                .actions(disconnectAction(), NotificationAction.SaveUpPoints)

        /**
         * Has no message and no tap target: just the title filled with the ssid, plus the two
         * preset buttons.
         */
        data class General(
            override val ssid: String,
            override val isSuggested: Boolean,
        ) : Connected() {

            override fun toParam(): NotificationParam =
                NotificationParam.connectedBuilder()
                    .name(NotificationName.Reserved.CaptiveConnected)
                    .title(string.notification_available_title, ssid)
                    .build()
        }

        /**
         * isMineoEnabled is public here, unlike the private flag in
         * AuthenticationSucceeded.StampAcquired. It feeds both the name choice and the message
         * choice.
         */
        data class StampAcquired(
            override val ssid: String,
            override val isSuggested: Boolean,
            override val stamp: Stamp,
            val isMineoEnabled: Boolean,
        ) : Connected(), StampAcquiredNotificationType {

            override fun toParam(): NotificationParam {
                val name = if (isMineoEnabled) {
                    NotificationName.Reserved.CaptiveConnectedStampMineo
                } else {
                    NotificationName.Reserved.CaptiveConnectedStamp
                }
                return NotificationParam.connectedBuilder()
                    .name(name)
                    .title(string.notification_connected_with_stamp_title, ssid)
                    .stampAcquiredNotificationContent(isMineoEnabled)
                    .build()
            }
        }

        /**
         * Shares General's title string. Only the name and the limit message and tap target
         * differ.
         */
        data class StampCountDailyLimitExceeded(
            override val ssid: String,
            override val isSuggested: Boolean,
        ) : Connected(), StampCountDailyLimitExceededNotificationType {

            override fun toParam(): NotificationParam =
                NotificationParam.connectedBuilder()
                    .name(NotificationName.Reserved.CaptiveConnectedStampCountLimited)
                    .title(string.notification_available_title, ssid)
                    .stampDailyLimitExceededNotificationContent()
                    .build()
        }

        /**
         * Same layout as StampCountDailyLimitExceeded, but the message shows the remaining minutes
         * and the tap target is the fixed blog link.
         */
        data class StampInterval(
            override val ssid: String,
            override val isSuggested: Boolean,
            override val remainingInterval: Int,
        ) : Connected(), StampIntervalNotificationType {

            override fun toParam(): NotificationParam =
                NotificationParam.connectedBuilder()
                    .name(NotificationName.Reserved.CaptiveConnectedStampSsidLimited)
                    .title(string.notification_available_title, ssid)
                    .stampIntervalNotificationContent()
                    .build()
        }
    }

    /**
     * End-of-connection states, none of which adds a disconnect action. General, Manual and
     * TooWeak are SsidNotificationType and accept a null Wifi. TooSlow and AuthenticationFailed
     * require a Wifi and keep the default shouldNotify of true.
     */
    sealed class Disconnected : CaptiveNotificationType {

        /**
         * savingTrafficDiff is only compared with zero, and when positive it is formatted by
         * AnalysisUtil.humanize into the message.
         */
        data class General(
            override val ssid: String,
            private val wifi: Wifi?,
            private val savingTrafficDiff: Long,
        ) : Disconnected(), SsidNotificationType {

            override fun toParam(): NotificationParam {
                // Two independent tests give four names: whether wifi is known or null, and
                // whether the diff is above zero. Example: wifi null with savingTrafficDiff = 2048
                // gives CaptiveDisconnectedTrafficHome, while a known wifi with a diff of 0 or
                // less gives CaptiveDisconnected.
                val name = if (wifi != null) {
                    if (savingTrafficDiff > 0) {
                        NotificationName.Reserved.CaptiveDisconnectedTraffic
                    } else {
                        NotificationName.Reserved.CaptiveDisconnected
                    }
                } else {
                    if (savingTrafficDiff > 0) {
                        NotificationName.Reserved.CaptiveDisconnectedTrafficHome
                    } else {
                        NotificationName.Reserved.CaptiveDisconnectedHome
                    }
                }
                return NotificationParam.foregroundServiceBuilder()
                    .name(name)
                    .title(string.notification_disconnected_title, wifi?.name ?: ssid)
                    .let {
                        // Uses the same > 0 test as the name choice, so a Traffic name always
                        // comes with the saving message, and a plain name always comes with the
                        // other message.
                        if (savingTrafficDiff > 0) {
                            it.message(
                                string.notification_disconnected_with_saving_traffic_message,
                                AnalysisUtil.humanize(savingTrafficDiff).viewString,
                            )
                        } else {
                            it.message(string.notification_disconnected_without_saving_traffic_message)
                        }
                    }
                    .let {
                        // Only a known Wifi gets an image, a tap target (the saved-traffic tab)
                        // and the detail button. For a null Wifi the builder passes through
                        // unchanged.
                        if (wifi != null) {
                            it
                                .largeIcon(wifi.imageUrl)
                                .contentIntent(PendingIntentType.Activity.SavedTrafficTabInMain)
                                .action(NotificationAction.OpenWifiDetail(wifi.id))
                        } else {
                            it
                        }
                    }
                    .build()
            }
        }

        /**
         * wifi defaults to null, so callers may pass only an ssid. The message is set only for a
         * known Wifi, so the Home variant shows a title with no message line.
         */
        data class Manual(
            override val ssid: String,
            private val wifi: Wifi? = null,
        ) : Disconnected(), SsidNotificationType {

            override fun toParam(): NotificationParam {
                val name =
                    if (wifi != null) NotificationName.Reserved.CaptiveDisconnectedManual
                    else NotificationName.Reserved.CaptiveDisconnectedManualHome
                return NotificationParam.foregroundServiceBuilder()
                    .name(name)
                    .title(string.notification_disconnected_manual_title, wifi?.name ?: ssid)
                    .let {
                        if (wifi != null) {
                            it
                                .largeIcon(wifi.imageUrl)
                                .message(string.notification_disconnected_manual_message)
                                .contentIntent(PendingIntentType.Activity.WifiDetail(wifi.id))
                        } else {
                            it
                        }
                    }
                    .build()
            }
        }

        /**
         * Unlike Manual, the message is always set, filled with the wifi name or the ssid in the
         * same way as the title.
         */
        data class TooWeak(
            override val ssid: String,
            private val wifi: Wifi? = null,
        ) : Disconnected(), SsidNotificationType {

            override fun toParam(): NotificationParam {
                val name =
                    if (wifi != null) NotificationName.Reserved.CaptiveDisconnectedWeak
                    else NotificationName.Reserved.CaptiveDisconnectedWeakHome
                return NotificationParam.foregroundServiceBuilder()
                    .name(name)
                    .title(string.notification_disconnected_too_weak_title, wifi?.name ?: ssid)
                    .message(string.notification_disconnected_too_weak_message, wifi?.name ?: ssid)
                    .let {
                        if (wifi != null) {
                            it
                                .largeIcon(wifi.imageUrl)
                                .contentIntent(PendingIntentType.Activity.SavedTrafficTabInMain)
                                .action(NotificationAction.OpenWifiDetail(wifi.id))
                        } else {
                            it
                        }
                    }
                    .build()
            }
        }

        /**
         * Both speeds are Doubles formatted by toHumanFriendlyBps. The message takes three
         * arguments in this order: wifi name, minimumBps, then the measured bps. Swapping them
         * would swap the values shown.
         */
        data class TooSlow(
            val wifi: Wifi,
            private val minimumBps: Double,
            private val bps: Double,
        ) : Disconnected() {

            override fun toParam(): NotificationParam =
                NotificationParam.foregroundServiceBuilder()
                    .name(NotificationName.Reserved.CaptiveDisconnectedSlow)
                    .title(string.notification_disconnected_too_slow_title, wifi.name)
                    .message(
                        string.notification_disconnected_too_slow_message,
                        wifi.name,
                        minimumBps.toHumanFriendlyBps(),
                        bps.toHumanFriendlyBps(),
                    )
                    .largeIcon(wifi.imageUrl)
                    .contentIntent(PendingIntentType.Activity.WifiDetail(wifi.id))
                    .action(NotificationAction.OpenWifiDetail(wifi.id))
                    .build()
        }

        /**
         * Not an SsidNotificationType, so shouldNotify stays true. It shares its simple name with
         * the top-level AuthenticationFailed class, but this one is a Disconnected and carries no
         * disconnect button.
         */
        data class AuthenticationFailed(val wifi: Wifi) : Disconnected() {

            override fun toParam(): NotificationParam =
                NotificationParam.foregroundServiceBuilder()
                    .name(NotificationName.Reserved.CaptiveDisconnectedFailure)
                    .title(string.notification_disconnected_authentication_failed_title, wifi.name)
                    .message(string.notification_disconnected_authentication_failed_message)
                    .largeIcon(wifi.imageUrl)
                    .contentIntent(PendingIntentType.Activity.WifiDetail(wifi.id))
                    .action(NotificationAction.OpenWifiDetail(wifi.id))
                    .build()
        }
    }

    /**
     * Failures while still attached to a known Wifi. All four subclasses end with
     * addAuthenticationFailedAction, which adds disconnect (when allowed) followed by the detail
     * screen of wifi.id.
     */
    sealed class AuthenticationFailed : WithDisconnectAction {

        abstract val wifi: Wifi

        protected fun NotificationParam.Builder.addAuthenticationFailedAction()
                : NotificationParam.Builder {
            return this.actions(disconnectAction(), NotificationAction.OpenWifiDetail(wifi.id))
        }

        data class General(
            override val wifi: Wifi,
            override val isSuggested: Boolean,
        ) : AuthenticationFailed() {

            /**
             * The tap target and the second button both lead to the same Wifi detail screen.
             */
            override fun toParam(): NotificationParam {
                return NotificationParam.foregroundServiceBuilder()
                    .name(NotificationName.Reserved.CaptiveFailure)
                    .title(string.notification_authentication_failed_title, wifi.name)
                    .message(string.notification_authentication_failed_message)
                    .largeIcon(wifi.imageUrl)
                    .contentIntent(PendingIntentType.Activity.WifiDetail(wifi.id))
                    .addAuthenticationFailedAction()
                    .build()
            }
        }

        /**
         * The title takes no argument here; the wifi name goes into the message instead. The
         * content intent opens the name-input screen rather than the Wifi detail.
         */
        data class ExtraInputName(
            override val wifi: Wifi,
            override val isSuggested: Boolean,
        ) : AuthenticationFailed() {

            override fun toParam(): NotificationParam =
                NotificationParam.foregroundServiceBuilder()
                    .name(NotificationName.Reserved.CaptiveFailureNameRequired)
                    .title(string.notification_authentication_failed_extra_input_name_title)
                    .message(
                        string.notification_authentication_failed_extra_input_name_message,
                        wifi.name,
                    )
                    .largeIcon(wifi.imageUrl)
                    .contentIntent(PendingIntentType.Activity.AuthNameInput)
                    .addAuthenticationFailedAction()
                    .build()
        }

        /**
         * Unlike General and ExtraInputName, no contentIntent is set here or in
         * LocationRestricted.
         */
        data class OutOfService(
            override val wifi: Wifi,
            override val isSuggested: Boolean,
        ) : AuthenticationFailed() {

            override fun toParam(): NotificationParam =
                NotificationParam.foregroundServiceBuilder()
                    .name(NotificationName.Reserved.CaptiveFailureOutOfService)
                    .title(string.notification_authentication_failed_title, wifi.name)
                    .message(string.notification_authentication_failed_out_of_service_message, wifi.name)
                    .largeIcon(wifi.imageUrl)
                    .addAuthenticationFailedAction()
                    .build()
        }

        /**
         * Same shape as OutOfService. Only the name and the message string differ, and both still
         * take the wifi name.
         */
        data class LocationRestricted(
            override val wifi: Wifi,
            override val isSuggested: Boolean,
        ) : AuthenticationFailed() {

            override fun toParam(): NotificationParam =
                NotificationParam.foregroundServiceBuilder()
                    .name(NotificationName.Reserved.CaptiveFailureLocationRestricted)
                    .title(string.notification_authentication_failed_title, wifi.name)
                    .message(
                        string.notification_authentication_failed_location_restricted_message,
                        wifi.name,
                    )
                    .largeIcon(wifi.imageUrl)
                    .addAuthenticationFailedAction()
                    .build()
        }
    }

    /**
     * Uses its own NotificationId.WI2 rather than the foreground service id, with the IMPORTANT
     * channel, high priority and autoCancel. It carries no Wifi or ssid.
     */
    object Wi2Success : CaptiveNotificationType {

        override fun toParam(): NotificationParam =
            NotificationParam.Builder(NotificationId.WI2)
                .channelId(NotificationChannelId.IMPORTANT)
                .priority(NotificationCompat.PRIORITY_HIGH)
                .name(NotificationName.Reserved.PromotionWi2)
                .title(string.notification_authentication_succeeded_wi2_title)
                .message(string.notification_authentication_succeeded_wi2_message)
                .contentIntent(PendingIntentType.Activity.Wi2Detail)
                .autoCancel(true)
                .build()
    }

    /**
     * Supported covers a known Wifi. Unsupported is nested here but implements the interfaces
     * directly, so it is not a subtype of InUse and an is InUse check does not match it.
     */
    sealed class InUse : WithDisconnectAction {

        data class Supported(
            private val wifi: Wifi,
            override val isSuggested: Boolean,
        ) : InUse() {

            /**
             * Same button row as AuthenticationSucceeded, written out inline because InUse does
             * not inherit that helper.
             */
            override fun toParam(): NotificationParam =
                NotificationParam.foregroundServiceBuilder()
                    .name(NotificationName.Reserved.CaptiveInUse)
                    .title(string.notification_in_use_title, wifi.name)
                    .largeIcon(wifi.imageUrl)
                    .contentIntent(PendingIntentType.Activity.WifiDetail(wifi.id))
                    .actions(
                        disconnectAction(),
                        NotificationAction.Reauthenticate,
                        NotificationAction.SaveUpPoints,
                    )
                    .build()
        }

        data class Unsupported(
            override val ssid: String,
            override val isSuggested: Boolean,
        ) : SsidNotificationType, WithDisconnectAction {

            /**
             * Only the disconnect and SaveUpPoints buttons appear, since there is no Wifi id to
             * reauthenticate or open.
             */
            override fun toParam(): NotificationParam =
                NotificationParam.foregroundServiceBuilder()
                    .name(NotificationName.Reserved.CaptiveInUseHome)
                    .title(string.notification_in_use_title, ssid)
                    .actions(disconnectAction(), NotificationAction.SaveUpPoints)
                    .build()
        }
    }

    /**
     * Holds an ssid but is not an SsidNotificationType, so shouldNotify stays true even for
     * WifiNetwork.UNKNOWN_SSID. isSupported picks the Promotion name or the Home one.
     */
    data class StampFull(
        val ssid: String,
        private val isSupported: Boolean,
    ) : CaptiveNotificationType {

        override fun toParam(): NotificationParam {
            val name = if (isSupported) {
                NotificationName.Reserved.PromotionStampFull
            } else {
                NotificationName.Reserved.PromotionHomeStampFull
            }
            // The onNotified callback runs SaveLastSsidNotifiedFull inside runBlocking, which
            // blocks the thread that invokes the callback until the call finishes. this@StampFull
            // is needed because inside runBlocking this is the CoroutineScope, which is what gets
            // passed as the invoke argument.
            return NotificationParam.pointNotificationBuilder()
                .name(name)
                .title(string.notification_stamp_full_title)
                .message(string.notification_stamp_full_message)
                .contentIntent(PendingIntentType.Activity.TryConsumeStamp)
                .onNotified { notificationManager ->
                    runBlocking { SaveLastSsidNotifiedFull(notificationManager, this@StampFull)(this) }
                }
                .action(NotificationAction.SaveUpPoints)
                .build()
        }
    }

    /**
     * The tap routes a fixed blog URL through PendingIntentType.Activity.Router, and
     * HideFirstAtHomeNotification is registered as the onNotified hook.
     */
    object FirstStampAcquiredAtHome : CaptiveNotificationType {

        /**
         * Parsed with toUri on every toParam call.
         */
        private const val BLOG_URL = "https://blog.example/media/1321/"

        override fun toParam(): NotificationParam {
            return NotificationParam.pointNotificationBuilder()
                .name(NotificationName.Reserved.PromotionHomeStampFirst)
                .title(string.notification_point_first_at_home_title)
                .message(string.notification_point_first_at_home_message)
                .contentIntent(PendingIntentType.Activity.Router(BLOG_URL.toUri()))
                .action(NotificationAction.SaveUpPoints)
                .onNotified(HideFirstAtHomeNotification)
                .build()
        }
    }

    /**
     * The title names stamp.source, and the message and the ConsumeStamp tap target come from
     * stampAcquiredNotificationContent.
     */
    data class StampAcquired(
        override val stamp: Stamp,
        private val isSupported: Boolean,
        private val isMineoEnabled: Boolean,
    ) : StampAcquiredNotificationType {

        override fun toParam(): NotificationParam {
            // Two flags give four names. For example, isSupported = false with isMineoEnabled =
            // true gives PromotionHomeStampMineo.
            val name = if (isSupported) {
                if (isMineoEnabled) NotificationName.Reserved.PromotionStampMineo
                else NotificationName.Reserved.PromotionStamp
            } else {
                if (isMineoEnabled) NotificationName.Reserved.PromotionHomeStampMineo
                else NotificationName.Reserved.PromotionHomeStamp
            }
            return NotificationParam.pointNotificationBuilder()
                .name(name)
                .title(string.notification_stamp_title, stamp.source)
                .stampAcquiredNotificationContent(isMineoEnabled)
                .action(NotificationAction.SaveUpPoints)
                .build()
        }
    }

    /**
     * Shown on NotificationId.CAMPAIGN with maximum priority, public lockscreen visibility and
     * autoCancel. The title names the source, and the message is the campaign's own title text.
     */
    data class CampaignReceived(val source: String, val campaign: Campaign)
        : CaptiveNotificationType {

        override fun toParam(): NotificationParam {
            val channelId = NotificationChannelId.IMPORTANT
            // Computed once and shared by the tap target, the delete intent and the onNotified
            // hook, so all three see the same tracking value, which may be null.
            val campaignTracking = campaign.createTracking()
            return NotificationParam.Builder(NotificationId.CAMPAIGN)
                .name(NotificationName.Reserved.PromotionCampaign)
                .channelId(channelId)
                .priority(NotificationCompat.PRIORITY_MAX)
                .autoCancel(true)
                .title(string.notification_campaign_title, source)
                .message(campaign.title)
                .vibrate(listOf(1000L))
                .visibility(NotificationCompat.VISIBILITY_PUBLIC)
                .largeIcon(campaign.image)
                .action(NotificationAction.SaveUpPoints)
                .let {
                    // The local copy lets the null check smart-cast. Without a link, no
                    // contentIntent is set.
                    val linkUrl = campaign.linkUrl
                    if (linkUrl != null) {
                        // Router receives the tracking value alongside the link, even when that
                        // value is null.
                        it.contentIntent(PendingIntentType.Activity.Router(linkUrl.toUri(), campaignTracking))
                    } else {
                        it
                    }
                }
                .let {
                    // The delete intent is added only when a tracking value exists. The onNotified
                    // hook below is registered in every case, possibly with null.
                    if (campaignTracking != null) {
                        it.deleteIntent(PendingIntentType.Broadcast.CampaignTrackingDeleted(campaignTracking))
                    } else {
                        it
                    }
                }
                .onNotified(MarkCampaignTrackingDelivered(campaignTracking))
                .build()
        }
    }

    /**
     * Built from foregroundServiceBuilder with no buttons. The content intent opens the point-earn
     * tab of the main activity.
     */
    object UpgradeRequired : CaptiveNotificationType {
        override fun toParam(): NotificationParam =
            NotificationParam.foregroundServiceBuilder()
                .name(NotificationName.Reserved.CaptiveUpgradeRequired)
                .title(string.notification_upgrade_title)
                .message(string.notification_upgrade_message)
                .contentIntent(PendingIntentType.Activity.PointEarnTabInMain)
                .build()
    }

    /**
     * Same settings as ServicePermissionsNotGranted (FOREGROUND_SERVICE id, IMPORTANT channel,
     * high priority, autoCancel), but the content intent starts the service instead of opening the
     * main activity.
     */
    object UserInteractionRequired : CaptiveNotificationType {
        override fun toParam(): NotificationParam =
            NotificationParam.Builder(NotificationId.FOREGROUND_SERVICE)
                .name(NotificationName.Reserved.CaptiveUserInteractionRequired)
                .channelId(NotificationChannelId.IMPORTANT)
                .priority(NotificationCompat.PRIORITY_HIGH)
                .title(string.notification_user_interaction_required_title)
                .message(string.notification_user_interaction_required_message)
                .autoCancel(true)
                .contentIntent(PendingIntentType.Service.Start)
                .build()
    }

    /**
     * Mixin for states identified by an ssid. It overrides shouldNotify so that an unknown ssid
     * turns it off; for example, Connecting built with WifiNetwork.UNKNOWN_SSID reports
     * shouldNotify = false.
     */
    sealed interface SsidNotificationType : CaptiveNotificationType {

        val ssid: String

        override val shouldNotify: Boolean
            get() = ssid != WifiNetwork.UNKNOWN_SSID
    }

    /**
     * As a member extension on Builder, stampAcquiredNotificationContent is callable only inside
     * implementers, where stamp is in scope.
     */
    sealed interface StampAcquiredNotificationType : CaptiveNotificationType {

        val stamp: Stamp

        fun NotificationParam.Builder.stampAcquiredNotificationContent(isMineoEnabled: Boolean)
                : NotificationParam.Builder =
            this.contentIntent(PendingIntentType.Activity.ConsumeStamp(stamp.id))
                .let {
                    // The flag swaps only the message; the tap target always consumes stamp.id.
                    if (isMineoEnabled) {
                        it.message(string.notification_stamp_mineo_enabled_message)
                    } else {
                        it.message(string.notification_stamp_message)
                    }
                }
    }

    sealed interface StampIntervalNotificationType : CaptiveNotificationType {

        companion object {
            private const val BLOG_URL = "https://blog.example/media/1496/"
        }

        /**
         * Worked example: 90 seconds gives 90 / 60 + 1 = 2, 120 gives 3, and 0 gives 1. Integer
         * division rounds down, and the + 1 keeps the shown value at least 1 for any non-negative
         * input.
         */
        val remainingInterval: Int

        // remaining interval is given in seconds and shown in minutes
        fun NotificationParam.Builder.stampIntervalNotificationContent()
                : NotificationParam.Builder =
            this.message(string.notification_stamp_interval_message, remainingInterval / 60 + 1)
                .contentIntent(PendingIntentType.Activity.Router(BLOG_URL.toUri()))
    }

    /**
     * Carries no state of its own. It only adds the limit message and a tap target to the
     * point-earn tab.
     */
    sealed interface StampCountDailyLimitExceededNotificationType : CaptiveNotificationType {

        fun NotificationParam.Builder.stampDailyLimitExceededNotificationContent()
                : NotificationParam.Builder =
            message(string.notification_stamp_count_daily_limit_exceeded_message)
                .contentIntent(PendingIntentType.Activity.PointEarnTabInMain)
    }

    /**
     * Mixin that gives a state the isSuggested flag and the optional disconnect button built from
     * it.
     */
    sealed interface WithDisconnectAction : CaptiveNotificationType {

        val isSuggested: Boolean

        /**
         * Returns NotificationAction.Disconnect when
         * SuggestionManagerCompat.canDisconnect(isSuggested) is true and null otherwise. Callers
         * pass the result straight into action() or actions(), so the builder receives that null.
         */
        fun disconnectAction(): NotificationAction? =
            if (SuggestionManagerCompat.canDisconnect(isSuggested)) NotificationAction.Disconnect else null
    }

    /**
     * Default for every type is to notify. SsidNotificationType is the only place that narrows it.
     */
    val shouldNotify: Boolean
        get() = true
}
