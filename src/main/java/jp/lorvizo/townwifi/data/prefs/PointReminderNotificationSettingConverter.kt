/*
 * Saves a PointReminderNotificationSetting as Gson JSON text and parses it back through its type
 * token. Null stays null in both directions, and malformed stored JSON makes Gson throw.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.Gson
import jp.lorvizo.townwifi.model.PointReminderNotificationSetting

class PointReminderNotificationSettingConverter(private val gson: Gson) : AbstractPreferences.EntryConverter<String?, Any?> {
  override fun fromInternalType(internalValue: String?): Any? =
      internalValue?.let { gson.fromJson<PointReminderNotificationSetting>(it, PointReminderNotificationSettingTypeToken().type) }
  override fun toInternalType(externalValue: Any?): String? =
      externalValue?.let { gson.toJson(it) }
}
