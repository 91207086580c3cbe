/*
 * Gives Gson the PointReminderNotificationSetting type for reading stored JSON strings.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.reflect.TypeToken
import jp.lorvizo.townwifi.model.PointReminderNotificationSetting

class PointReminderNotificationSettingTypeToken : TypeToken<PointReminderNotificationSetting>()
