/*
 * Subclassing TypeToken keeps the ServerSettings type available to Gson at runtime.
 */
package jp.lorvizo.townwifi.util

import com.google.gson.reflect.TypeToken
import jp.lorvizo.townwifi.model.ServerSettings

internal class ServerSettingsTypeToken : TypeToken<ServerSettings>()
