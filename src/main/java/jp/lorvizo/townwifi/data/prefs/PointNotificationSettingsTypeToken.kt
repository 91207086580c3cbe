/*
 * Gives Gson the PointNotificationSettings type for reading stored JSON.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.reflect.TypeToken
import jp.lorvizo.townwifi.model.PointNotificationSettings

class PointNotificationSettingsTypeToken : TypeToken<PointNotificationSettings>()
