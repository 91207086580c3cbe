/*
 * Removes the stampFill field from the JSON stored under two string preference keys, rewriting
 * each value inside the MutablePreferences being migrated. Invoking the instance handles both keys
 * in turn, and a key with no stored value is left untouched.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

import com.google.gson.Gson
import com.google.gson.JsonObject

class StampFillImprovementMigration(
    private val gson: Gson,
) {
    operator fun invoke(prefs: MutablePreferences) {
        removeStampFill(
            prefs, stringPreferencesKey("stamp_card_state")
        )
        removeStampFill(
            prefs, stringPreferencesKey("seen_stamp_card_state")
        )
    }

    private fun removeStampFill(
        prefs: MutablePreferences, key: Preferences.Key<String>
    ) {
        prefs[key]
            ?.let {
                gson.fromJson(it, JsonObject::class.java)
                    .apply {
                        // Removing a field that is absent changes nothing, but the value is still
                        // reserialized and written back.
                        remove("stampFill")
                    }
                    .let { json ->
                        gson.toJson(json)
                    }
            }
            ?.let {
                prefs[key] = it
            }
    }
}
