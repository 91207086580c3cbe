/*
 * Stores a map with untyped keys and values as a Gson JSON object string in SharedPreferences,
 * extending Prefs.MapEntry. set and getValue read the whole decoded map through get and set writes
 * it back whole through put. Because JSON object keys are strings, keys read back are strings even
 * if non-string keys were written.
 */
package jp.lorvizo.townwifi.util

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MapPrefEntry(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson,
    private val prefKey: String,
    entryKey: String
) : Prefs.MapEntry<Any?, Any?>(entryKey) {
    override fun innerPut(key: String, value: Map<Any?, Any?>): SharedPreferences.Editor {
        return sharedPreferences.edit().putString(key, gson.toJson(value))
    }

    override fun innerGet(key: String): Map<Any?, Any?>? {
        val json = sharedPreferences.getString(key, null)

        val type = object : TypeToken<Map<Any?, Any?>>() {}.type
        return gson.fromJson(json, type)
    }

    /**
     * Looks the key up exactly as given, with no string conversion.
     */
    override fun getValue(key: Any?): Any? {
        return get().orEmpty()[key]
    }

    /**
     * Drops any key with the same string form first, so with {"1":"a"} stored, set(1, "b") leaves
     * one entry for 1 instead of both "1" and 1.
     */
    override fun set(key: Any?, value: Any?) {
        put(get().orEmpty().filterKeys { "$it" != "$key" } + (key to value))
    }
}
