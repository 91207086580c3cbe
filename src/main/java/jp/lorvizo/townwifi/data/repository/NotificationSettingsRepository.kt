/*
 * Keeps point notification and reminder settings in preferences and sends notification settings to
 * the point web service. The flow properties stream stored values, while the suspend getters read
 * one value through first(). set writes only locally. sync sends settings to the server and
 * records in a dirty flag whether that request threw, and isDirty reads that flag.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject

import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.model.PointNotificationSettings
import jp.lorvizo.townwifi.model.PointReminderNotificationSetting

import kotlinx.coroutines.flow.Flow

class NotificationSettingsRepository @Inject constructor(
    private val prefs: AppPreferences,
    private val webservice: PointWebservice
) {
    val flow: Flow<PointNotificationSettings>
        get() = prefs.pointNotificationSettings.get()

    /**
     * isPointCampaignEnabled and isStampAtHomeEnabled both read through this single value rather
     * than the flow.
     */
    suspend fun get(): PointNotificationSettings =
        prefs.pointNotificationSettings.first()

    suspend fun isPointCampaignEnabled(): Boolean =
        get().isPointCampaignEnabled

    suspend fun isStampAtHomeEnabled(): Boolean =
        get().isStampAtHomeEnabled

    suspend fun isDirty(): Boolean =
        prefs.isPointNotificationSettingsDirty.first()

    suspend fun set(settings: PointNotificationSettings) {
        prefs.pointNotificationSettings.set(settings)
    }

    /**
     * The settings are not stored locally here, so a caller needs set as well. Any Exception from
     * the request is swallowed and sets the dirty flag to true. Success clears it.
     */
    suspend fun sync(settings: PointNotificationSettings) {
        try {
            webservice.updateNotificationSettings(settings)
            prefs.isPointNotificationSettingsDirty.set(false)
        } catch (e: Exception) {
            prefs.isPointNotificationSettingsDirty.set(true)
        }
    }

    suspend fun isReminderNew(): Boolean =
        prefs.isPointReminderNew.first()

    suspend fun setReminderNew(isNew: Boolean) =
        prefs.isPointReminderNew.set(isNew)

    val reminderSettingFlow: Flow<PointReminderNotificationSetting>
        get() = prefs.pointReminderNotificationSetting.get()

    suspend fun getReminderSetting(): PointReminderNotificationSetting =
        prefs.pointReminderNotificationSetting.first()

    suspend fun setReminderSetting(setting: PointReminderNotificationSetting) =
        prefs.pointReminderNotificationSetting.set(setting)
}
