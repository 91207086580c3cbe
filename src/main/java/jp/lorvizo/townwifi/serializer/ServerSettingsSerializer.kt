/*
 * Reads the server settings JSON into ServerSettings. It takes the minimum version, the upgrade
 * flag and the upgrade title and message from the top level. The title and message can be replaced
 * by entries in a sub-object whose key is the app's API language string. The language string is
 * read from resources when the deserializer is built, so one instance always uses the same key.
 */
package jp.lorvizo.townwifi.serializer

import android.content.Context

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.model.ServerSettings

class ServerSettingsSerializer(context: Context) : JsonDeserializer<ServerSettings> {

    companion object {
        private const val KEY_MIN_VERSION = "min_version"
        private const val KEY_UPGRADE_REQUIRED = "upgrade_required"
        private const val KEY_UPGRADE_VERSION_TITLE = "upgrade_version_title"
        private const val KEY_UPGRADE_VERSION_MESSAGE = "upgrade_version_message"
    }

    /**
     * This is fixed at construction from R.string.api_language and is used below as the key of the
     * localized sub-object.
     */
    private val language: String = context.getString(R.string.api_language)

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ServerSettings {
        val jsonObject = json.asJsonObject

        // get values
        val minVersion = jsonObject[KEY_MIN_VERSION]?.asString ?: "0.0.0"
        val upgradeRequired = jsonObject[KEY_UPGRADE_REQUIRED]?.asBoolean.orFalse()
        // The title and message have no fallback, so an absent key fails here before the localized
        // lookup.
        var upgradeVersionTitle = jsonObject[KEY_UPGRADE_VERSION_TITLE].asString
        var upgradeVersionMessage = jsonObject[KEY_UPGRADE_VERSION_MESSAGE].asString

        // check localized exist, null safe
        val localizedObject = jsonObject[language]?.asJsonObject
        localizedObject?.let {
            it[KEY_UPGRADE_VERSION_TITLE]?.asString?.let { value ->
                upgradeVersionTitle = value
            }
            it[KEY_UPGRADE_VERSION_MESSAGE]?.asString?.let { value ->
                upgradeVersionMessage = value
            }
        }

        return ServerSettings(
            minVersion = minVersion,
            upgradeRequired = upgradeRequired,
            upgradeVersionTitle = upgradeVersionTitle,
            upgradeVersionMessage = upgradeVersionMessage
        )
    }
}
