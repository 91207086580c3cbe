/*
 * Persists a String-to-String map under "last_modified" as one JSON string in the injected
 * SharedPreferences, through an anonymous Prefs.MapEntry built anew on each invoke. innerPut
 * serializes the whole map and innerGet parses it back with Gson. getValue and set go through get
 * and put, so every single-key change reads, changes and rewrites the full map.
 */
package jp.lorvizo.townwifi.util

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class LastModifiedEntry(
    private val sharedPreference: SharedPreferences,
    private val gson: Gson
) : () -> Prefs.MapEntry<String, String> {
    override fun invoke(): Prefs.MapEntry<String, String> =
        object : Prefs.MapEntry<String, String>("last_modified") {
            // Returns the editor with the JSON staged; nothing here applies or commits it.
            override fun innerPut(key: String, value: Map<String, String>): SharedPreferences.Editor {
                return sharedPreference.edit().putString(key, gson.toJson(value))
            }

            // When nothing is stored, json is null and Gson's fromJson returns null, which the
            // callers below turn into an empty map with orEmpty.
            override fun innerGet(key: String): Map<String, String>? {
                val json = sharedPreference.getString(key, null)
                val type = object : TypeToken<Map<String, String>>() {}.type
                return gson.fromJson<Map<String, String>>(json, type)
            }

            override fun getValue(key: String): String? {
                return get().orEmpty()[key]
            }

            // Map plus pair replaces an existing key, so {"a":"1"} after set("a","2") becomes
            // {"a":"2"} and is then written back whole.
            override fun set(key: String, value: String) {
                put(get().orEmpty() + (key to value))
            }
        }
}
