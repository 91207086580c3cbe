/*
 * Turns a flow of captive-portal statuses into posted notifications. collectStatus pairs each
 * status with the one before it, and getNotificationType maps that pair to a
 * CaptiveNotificationType, or to null to skip it. Repeated equal types are dropped. Each type that
 * gets through cancels any pending follow-up, is posted, and may schedule a delayed follow-up
 * through reserveNext. The two mutable fields are the pending follow-up job and the last posted
 * type, and a remote-config upgrade requirement turns several outcomes into UpgradeRequired.
 */
package jp.lorvizo.townwifi.service.captive

import android.app.Service
import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository
import jp.lorvizo.townwifi.domain.manager.RemoteConfigManager
import jp.lorvizo.townwifi.extensions.withPrevious
import jp.lorvizo.townwifi.model.Promotion
import jp.lorvizo.townwifi.model.StampAcquisition
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.model.realm.AccessPoint
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.notification.NotificationManager
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType.Authenticating
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType.AuthenticationFailed
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType.AuthenticationSucceeded
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType.Connected
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType.Connecting
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType.Disabled
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType.Disconnected
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType.Enabled
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType.InUse
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType.UpgradeRequired
import jp.lorvizo.townwifi.notification.type.NotificationType
import jp.lorvizo.townwifi.service.WifiService
import jp.lorvizo.townwifi.service.captive.Authenticator.AuthenticationResponse
import jp.lorvizo.townwifi.service.captive.CaptiveService.AuthenticationFailedReason
import jp.lorvizo.townwifi.service.captive.CaptiveService.CaptiveStatus
import jp.lorvizo.townwifi.service.captive.CaptiveService.ConnectedType
import jp.lorvizo.townwifi.service.captive.CaptiveService.DisconnectingReason
import jp.lorvizo.townwifi.util.AnalysisUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull

import timber.log.Timber

/**
 * The injected Service must be a LifecycleService, because coroutineScope casts it the first time
 * a follow-up is scheduled and a ClassCastException would be thrown otherwise.
 */
class CaptiveStatusNotifier
@Inject
constructor(
    private val service: Service,
    private val settingsRepository: NotificationSettingsRepository,
    private val remoteConfigManager: RemoteConfigManager
) {

    private val context: Context get() = service

    // Follow-up jobs run in the service's lifecycle scope rather than the collector's, so they end
    // when the service is destroyed or when cancelReserve runs.
    private val coroutineScope: CoroutineScope get() = (service as LifecycleService).lifecycleScope

    // Built on the first notify, using the service as its Context.
    private val notificationManager by lazy { NotificationManager(context) }

    // Holds at most one scheduled follow-up; every new collected type clears it before anything
    // else happens.
    private var reserveJob: Job? = null

    // The last type actually posted; it stays null until the first post and is left unchanged by
    // types whose shouldNotify is false.
    var notificationType: NotificationType? = null
        private set


    // Suspends for as long as statusFlow emits, and returns only when the flow completes or the
    // calling coroutine is cancelled.
    suspend fun collectStatus(statusFlow: Flow<CaptiveStatus>) {
        statusFlow.withPrevious()
            .mapNotNull {
                // previous is nullable and is logged as null when there is no earlier status.
                val (previous, current) = it
                Timber.tag("CaptiveStatus").i("%s -> %s", previous?.javaClass?.simpleName, current.javaClass.simpleName)
                // A null result is dropped, so Uninitialized, Requested and Disconnecting post
                // nothing. Because withPrevious runs before this filter, they still become the
                // previous status of the next emission, which is how a Disconnected learns that a
                // manual or too-weak disconnect came before it.
                getNotificationType(current, previous)
            }
            .distinctUntilChanged()
            .collect {
                // Because of distinctUntilChanged, this block runs only when the type differs by
                // equals from the last mapped one. Two equal Connected.General values in a row
                // therefore post once and keep the first 10-second follow-up running. The old
                // follow-up is cancelled before posting so that a stale one cannot overwrite the
                // new notification.
                cancelReserve()
                notify(it)
                // Called even when notify skipped the type because shouldNotify was false, so a
                // hidden transient type can still lead to a visible follow-up.
                reserveNext(it)
            }
    }


    private fun cancelReserve() {
        reserveJob?.cancel()
        reserveJob = null
    }

    // Schedules the follow-up notification shown 10 seconds after a transient one.
    private fun reserveNext(current: CaptiveNotificationType) {
        // Only these three kinds get a follow-up. For example, Connected with ssid "X" and
        // isSuggested true becomes InUse.Unsupported("X", true) ten seconds later. Any other kind
        // returns here, leaving reserveJob null after cancelReserve.
        val next = when (current) {
            is Disconnected -> Enabled
            is Connected -> InUse.Unsupported(current.ssid, current.isSuggested)
            is AuthenticationSucceeded -> InUse.Supported(current.wifi, current.isSuggested)
            else -> return
        }

        reserveJob = coroutineScope.launch {
            delay(10_000)

            // The upgrade check is made when the delay ends, not when the job is scheduled, so a
            // requirement that appears during the wait replaces the follow-up. This post goes
            // straight to notify and skips distinctUntilChanged.
            notify(
                if (isUpgradeRequired()) UpgradeRequired
                else next
            )
        }
    }

    private fun notify(currentNotificationType: CaptiveNotificationType) {
        // Types with shouldNotify false are neither posted nor recorded in notificationType.
        if (currentNotificationType.shouldNotify) {
            notificationType = currentNotificationType
            notificationManager.notify(currentNotificationType.toParam())
        }
    }

    private fun isUpgradeRequired(): Boolean {
        // A missing upgrade requirement counts as not required.
        return remoteConfigManager.getUpgradeRequirement()?.isRequired ?: false
    }


    // Suspending because the Connected and AuthenticationSucceeded branches read settings from the
    // repository.
    @VisibleForTesting
    internal suspend fun getNotificationType(
        current: CaptiveStatus,
        previous: CaptiveStatus?,
    ): CaptiveNotificationType? {
        // The when has no else branch, so the compiler requires a branch for every CaptiveStatus.
        // Connecting looks up the access point by ssid and passes a null wifi when none is found.
        return when (current) {
            is CaptiveStatus.Uninitialized,
            is CaptiveStatus.Requested,
            is CaptiveStatus.Disconnecting -> null

            is CaptiveStatus.Disabled -> {
                // Disabled, Enabled and the initial Connected all give way to UpgradeRequired
                // while an upgrade is required.
                if (isUpgradeRequired())
                    UpgradeRequired
                else
                    getDisabledNotificationType(current.reason)
            }

            is CaptiveStatus.Disconnected -> {
                getDisconnectedNotificationType(current, previous)
            }

            is CaptiveStatus.Enabled -> {
                if (isUpgradeRequired())
                    UpgradeRequired
                else
                    Enabled
            }

            is CaptiveStatus.Connecting -> Connecting(
                current.connection.network.ssid,
                AccessPoint.findBySsid(current.connection.network.ssid)?.wifi,
                current.connection.network.isSuggested
            )

            is CaptiveStatus.Connected -> {
                getConnectedNotificationType(current.connection, current.type)
            }

            is CaptiveStatus.Authenticating -> {
                Authenticating(current.wifi, current.connection.network.isSuggested)
            }

            is CaptiveStatus.AuthenticationSucceeded -> {
                getAuthenticationSucceededNotificationType(
                    current.response.connection,
                    current.response.wifi,
                    current.isAgreementRequired,
                    current.response.promotion,
                    current.isManual
                )
            }

            is CaptiveStatus.AuthenticationFailed -> {
                getAuthenticationFailedNotificationType(current.response, current.reason)
            }
        }
    }


    private fun getDisconnectedNotificationType(
        current: CaptiveStatus.Disconnected,
        previous: CaptiveStatus?
    ): CaptiveNotificationType {
        // The cause of a disconnect is taken from the status just before it, not from the
        // Disconnected status itself.
        return when (previous) {
            is CaptiveStatus.Disconnecting -> {
                when (previous.reason) {
                    DisconnectingReason.MANUAL ->
                        Disconnected.Manual(current.connection.network.ssid)

                    DisconnectingReason.TOO_WEAK ->
                        Disconnected.TooWeak(current.connection.network.ssid)
                }
            }

            is CaptiveStatus.AuthenticationFailed -> {
                // Only TooSlow carries its measured speed and the required minimum into the
                // notification; every other failure reason gets the plain AuthenticationFailed
                // variant.
                when (val reason = previous.reason) {
                    is AuthenticationFailedReason.TooSlow ->
                        Disconnected.TooSlow(
                            previous.response.wifi,
                            reason.minimumBps,
                            reason.bps
                        )

                    else ->
                        Disconnected.AuthenticationFailed(previous.response.wifi)
                }
            }

            else -> {
                val ssid = current.connection.network.ssid
                // wifi is null when no access point matches the ssid.
                val wifi = AccessPoint.findBySsid(ssid)?.wifi
                // Saved traffic is counted only when the disconnect follows straight after
                // AuthenticationSucceeded. For example, 5,000,000 current wifi bytes minus an
                // initial 3,000,000 gives 2,000,000. A lower current counter is clamped to 0, and
                // a missing value on either side also gives 0.
                val savingTrafficDiff = when (previous) {
                    is CaptiveStatus.AuthenticationSucceeded -> {
                        val wifiBytes = AnalysisUtil.getCurrentTrafficStats().wifiBytes
                        val initialSavingTraffic = previous.initialSavingTraffic
                        if (wifiBytes == null || initialSavingTraffic == null) {
                            0L
                        } else {
                            (wifiBytes - initialSavingTraffic).coerceAtLeast(0L)
                        }
                    }

                    else ->
                        0L
                }
                Disconnected.General(ssid, wifi, savingTrafficDiff)
            }
        }
    }


    // Maps each disabled reason one to one; the when has no else branch, so every
    // WifiService.DisabledReason needs its own branch.
    private fun getDisabledNotificationType(reason: WifiService.DisabledReason): CaptiveNotificationType {
        return when (reason) {
            WifiService.DisabledReason.WIFI_DISABLED ->
                Disabled.WifiDisabled

            WifiService.DisabledReason.LOCATION_DISABLED ->
                Disabled.LocationDisabled

            WifiService.DisabledReason.LOCATION_NOT_GRANTED ->
                Disabled.LocationNotGranted

            WifiService.DisabledReason.LOCATION_RESTRICTED ->
                Disabled.LocationRestricted

            WifiService.DisabledReason.FOREGROUND_SERVICE_RESTRICTED ->
                Disabled.ForegroundServiceRestricted
        }
    }


    private suspend fun getConnectedNotificationType(
        connection: WifiConnection,
        type: ConnectedType
    ): CaptiveNotificationType {
        // An initial connection goes straight to InUse.Supported instead of a Connected type, so
        // reserveNext schedules no follow-up for it.
        return when (type) {
            is ConnectedType.Initial -> {
                if (isUpgradeRequired()) {
                    UpgradeRequired
                } else {
                    InUse.Supported(type.wifi, connection.network.isSuggested)
                }
            }

            is ConnectedType.PromotionReceived -> {
                // Any promotion that yields no specific type falls back to Connected.General,
                // which then gets an InUse.Unsupported follow-up.
                getConnectedAndPromotionReceivedNotificationType(connection, type.promotion)
                    ?: connectedDefaultNotificationType(connection)
            }

            is ConnectedType.Unsupported -> {
                connectedDefaultNotificationType(connection)
            }
        }
    }

    private fun connectedDefaultNotificationType(connection: WifiConnection): CaptiveNotificationType {
        return Connected.General(connection.network.ssid, connection.network.isSuggested)
    }


    private suspend fun getConnectedAndPromotionReceivedNotificationType(
        connection: WifiConnection,
        promotion: Promotion,
    ): CaptiveNotificationType? {
        // Home promotions are muted when the stamp-at-home setting is off, and the caller then
        // falls back to the general Connected type.
        if (promotion.isHome && settingsRepository.isStampAtHomeEnabled().not()) {
            return null
        }

        return when (val acquisition = promotion.stampAcquisition) {
            is StampAcquisition.Success -> {
                val campaign = promotion.campaign
                // A successful stamp without a campaign gives null, and so the general type.
                if (campaign != null) {
                    Connected.StampAcquired(
                        connection.network.ssid,
                        connection.network.isSuggested,
                        acquisition.stamp,
                        acquisition.isMineoEnabled
                    )
                } else {
                    null
                }
            }

            is StampAcquisition.Failure.IntervalRequired -> {
                Connected.StampInterval(
                    connection.network.ssid,
                    connection.network.isSuggested,
                    acquisition.interval
                )
            }

            is StampAcquisition.Failure.StampCountDailyLimitExceeded -> {
                Connected.StampCountDailyLimitExceeded(
                    connection.network.ssid,
                    connection.network.isSuggested,
                )
            }

            is StampAcquisition.Failure.Full,
            is StampAcquisition.Failure.Maintenance,
            is StampAcquisition.Failure.Restricted,
            is StampAcquisition.Failure.UnknownError ->
                null
        }
    }


    private suspend fun getAuthenticationSucceededNotificationType(
        connection: WifiConnection,
        wifi: Wifi,
        isAgreementRequired: Boolean,
        promotion: Promotion,
        isManual: Boolean,
    ): CaptiveNotificationType {
        // For a manual authentication the stamp outcome is ignored and the general success type is
        // always used.
        if (isManual) {
            return authenticationSucceededDefaultNotificationType(
                wifi,
                connection,
                isAgreementRequired
            )
        }
        return when (val acquisition = promotion.stampAcquisition) {
            is StampAcquisition.Success -> {
                if (promotion.campaign != null) {
                    AuthenticationSucceeded.StampAcquired(
                        wifi,
                        connection.network.isSuggested,
                        acquisition.stamp,
                        acquisition.isMineoEnabled
                    )
                } else {
                    authenticationSucceededDefaultNotificationType(
                        wifi,
                        connection,
                        isAgreementRequired
                    )
                }
            }

            is StampAcquisition.Failure.IntervalRequired ->
                if (settingsRepository.isPointCampaignEnabled()) {
                    AuthenticationSucceeded.StampInterval(
                        wifi,
                        connection.network.isSuggested,
                        acquisition.interval
                    )
                } else {
                    authenticationSucceededDefaultNotificationType(
                        wifi,
                        connection,
                        isAgreementRequired
                    )
                }

            is StampAcquisition.Failure.StampCountDailyLimitExceeded -> {
                // The interval and daily-limit types are used only when the point-campaign setting
                // is on; otherwise the general success type is used. The Connected path does not
                // check this setting.
                if (settingsRepository.isPointCampaignEnabled()) {
                    AuthenticationSucceeded.StampCountDailyLimitExceeded(
                        wifi,
                        connection.network.isSuggested
                    )
                } else {
                    authenticationSucceededDefaultNotificationType(
                        wifi,
                        connection,
                        isAgreementRequired
                    )
                }
            }

            is StampAcquisition.Failure.Full,
            is StampAcquisition.Failure.Maintenance,
            is StampAcquisition.Failure.Restricted,
            is StampAcquisition.Failure.UnknownError ->
                authenticationSucceededDefaultNotificationType(
                    wifi,
                    connection,
                    isAgreementRequired
                )
        }
    }

    // Used for every authentication success that has no stamp-specific type, and it carries the
    // agreement flag that the stamp types do not.
    private fun authenticationSucceededDefaultNotificationType(
        wifi: Wifi,
        connection: WifiConnection,
        isAgreementRequired: Boolean
    ) = AuthenticationSucceeded.General(
        wifi,
        connection.network.isSuggested,
        isAgreementRequired
    )


    private fun getAuthenticationFailedNotificationType(
        response: AuthenticationResponse,
        reason: AuthenticationFailedReason
    ): CaptiveNotificationType {
        val wifi = response.wifi
        val isSuggested = response.connection.network.isSuggested
        // Reasons other than the three listed, such as TooSlow, map to
        // AuthenticationFailed.General here; their details show only in the Disconnected
        // notification that follows.
        return when (reason) {
            is AuthenticationFailedReason.ExtraInputName ->
                AuthenticationFailed.ExtraInputName(wifi, isSuggested)

            is AuthenticationFailedReason.LocationRestricted ->
                AuthenticationFailed.LocationRestricted(wifi, isSuggested)

            is AuthenticationFailedReason.OutOfService ->
                AuthenticationFailed.OutOfService(wifi, isSuggested)

            else ->
                AuthenticationFailed.General(wifi, isSuggested)
        }
    }
}
