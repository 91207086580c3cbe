package jp.lorvizo.townwifi.util

import android.content.SharedPreferences

/**
 * Stores an enum constant as its name string.
 */
internal class EnumEntry(
    private val sharedPreferences: SharedPreferences,
    key: String,
    name: String
) : Prefs.Entry<Enum<*>>(name) {
    /**
     * The constant's name is written, so renaming a constant leaves old stored values unmatched.
     */
    override fun innerPut(key: String, value: Enum<*>): SharedPreferences.Editor {
        return sharedPreferences.edit().putString(key, value.name)
    }

    override fun innerGet(key: String): Enum<*>? {
        // A missing key returns null without any lookup.
        return sharedPreferences.getString(key, null)?.let { string ->
            arrayOf<Enum<*>>().find { it.name == string }
        }
    }
}
