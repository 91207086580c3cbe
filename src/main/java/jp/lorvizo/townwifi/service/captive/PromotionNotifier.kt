/*
 * Decides which notification, if any, to post for captive-portal events and posts it through a
 * lazily created NotificationManager. A Promotion goes from onReceive into getNotificationType,
 * which picks a campaign notification first and otherwise hands off to getPointNotificationType.
 * That method maps the stamp acquisition outcome, the home flag and repository state to a
 * notification type or to null, and null means nothing is posted. Upgrade and consecutive-bonus
 * reminders skip that path and are posted directly, with upgrades deduplicated through a stored
 * version string.
 */
package jp.lorvizo.townwifi.service.captive

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import jp.lorvizo.townwifi.data.prefs.Prefs
import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository
import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.domain.manager.RemoteConfigManager
import jp.lorvizo.townwifi.model.Promotion
import jp.lorvizo.townwifi.model.StampAcquisition
import jp.lorvizo.townwifi.notification.NotificationManager
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType
import jp.lorvizo.townwifi.notification.type.ConsecutiveBonusReminder
import jp.lorvizo.townwifi.notification.type.NotificationType
import jp.lorvizo.townwifi.notification.type.UpgradePromotion

@Singleton
class PromotionNotifier @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settingsRepository: NotificationSettingsRepository,
    private val stampRepository: StampRepository,
) {
    /**
     * Built on first use from the injected application context, so instances of this singleton
     * that never post anything never create it.
     */
    private val notificationManager by lazy { NotificationManager(context) }

    suspend fun onReceive(promotion: Promotion) {
        getNotificationType(promotion)?.let { notificationManager.notify(it.toParam()) }
    }

    fun notifyConsecutiveBonusPromotion(day: Int, point: Int) {
        notificationManager.notify(ConsecutiveBonusReminder(day, point).toParam())
    }

    /**
     * Posts at most one upgrade notice per distinct minimum version: if minVersion is 5 and "5" is
     * already stored, nothing happens. The version is saved before posting, so a later call with
     * the same version stays silent.
     */
    fun notifyUpgradeIfNeeded(upgradeRequirement: RemoteConfigManager.UpgradeRequirement) {
        val minVersion = upgradeRequirement.minVersion
        val notifiedVersion = Prefs.upgradeNotifiedVersion.get()
        if (minVersion.toString() != notifiedVersion) {
            Prefs.upgradeNotifiedVersion.put(minVersion.toString())
            notificationManager.notify(
                UpgradePromotion(
                    upgradeRequirement.notificationTitle,
                    upgradeRequirement.notificationMessage,
                ).toParam()
            )
        }
    }

    private suspend fun getNotificationType(promotion: Promotion): NotificationType? {
        // A campaign takes precedence over every stamp outcome. The label prefers wifiName and
        // falls back to ssid when wifiName is null.
        promotion.campaign?.let {
            return CaptiveNotificationType.CampaignReceived(
                promotion.wifiName ?: promotion.ssid,
                it
            )
        }

        return getPointNotificationType(promotion)
    }

    private suspend fun getPointNotificationType(promotion: Promotion): NotificationType? {
        // Stamps earned on a home network produce no notification at all unless the at-home
        // setting is on, whatever the acquisition result.
        if (promotion.isHome && !settingsRepository.isStampAtHomeEnabled()) {
            return null
        }

        // Every failure except Full is silent, so only a full stamp card or a successful stamp
        // reaches the user.
        return when (val stampAcquisition = promotion.stampAcquisition) {
            is StampAcquisition.Failure.IntervalRequired,
            is StampAcquisition.Failure.StampCountDailyLimitExceeded,
            is StampAcquisition.Failure.Maintenance,
            is StampAcquisition.Failure.Restricted,
            is StampAcquisition.Failure.UnknownError,
            -> null
            is StampAcquisition.Failure.Full -> {
                // A full-card notice is suppressed only when it is for the same SSID as the last
                // one recorded, so switching networks allows a new notice. This class only reads
                // that record.
                val notifiedFullSsid = stampRepository.getLastSsidNotifiedFull()
                if (notifiedFullSsid != promotion.ssid) {
                    CaptiveNotificationType.StampFull(
                        promotion.ssid,
                        promotion.isSupported,
                    )
                } else {
                    null
                }
            }
            is StampAcquisition.Success -> {
                // While the repository reports the first at-home notice as visible, a home success
                // shows that one-off message instead of the regular stamp notification.
                if (promotion.isHome && stampRepository.isFirstAtHomeNotificationVisible()) {
                    CaptiveNotificationType.FirstStampAcquiredAtHome
                } else {
                    CaptiveNotificationType.StampAcquired(
                        stampAcquisition.stamp,
                        promotion.isSupported,
                        stampAcquisition.isMineoEnabled,
                    )
                }
            }
        }
    }
}
