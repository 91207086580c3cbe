/*
 * Stores an enum constant in SharedPreferences under its name and reads it back by matching that
 * name against the supplied constants array.
 */
package jp.lorvizo.townwifi.util

import android.content.SharedPreferences

internal class EnumEntry(
    private val sharedPreferences: SharedPreferences,
    key: String,
    name: String,
    private val constants: Array<out Enum<*>>
) : Prefs.Entry<Enum<*>>(name) {
    override fun innerPut(key: String, value: Enum<*>): SharedPreferences.Editor {
        return sharedPreferences.edit().putString(key, value.name)
    }

    override fun innerGet(key: String): Enum<*>? {
        // Returns null when the key is missing or when no constant has the stored name, for
        // example after a rename or a value from a different enum.
        return sharedPreferences.getString(key, null)?.let { string ->
            constants.find { it.name == string }
        }
    }
}
