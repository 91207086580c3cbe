/*
 * Stores any value as a Gson JSON string in SharedPreferences under the entry key, extending
 * Prefs.Entry. Reading uses an Any type token, so values come back as generic JSON-shaped objects
 * such as maps, lists, strings and numbers rather than the class that was written.
 */
package jp.lorvizo.townwifi.util

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ObjectPrefEntry(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson,
    private val prefKey: String,
    entryKey: String
) : Prefs.Entry<Any?>(entryKey) {
    override fun innerPut(key: String, value: Any?): SharedPreferences.Editor {
        return sharedPreferences.edit().putString(key, gson.toJson(value))
    }

    /**
     * When no string is stored, the null is passed to fromJson, which yields null.
     */
    override fun innerGet(key: String): Any? {
        return gson.fromJson(
            sharedPreferences.getString(key, null),
            object : TypeToken<Any>() {}.type
        )
    }
}
