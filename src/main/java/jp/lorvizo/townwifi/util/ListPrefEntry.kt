/*
 * Stores a list of arbitrary values as a Gson JSON array string in SharedPreferences under the
 * entry key, extending Prefs.ListEntry. Reads return whatever Gson produces for an untyped list,
 * and add and contains work on that decoded list.
 */
package jp.lorvizo.townwifi.util

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ListPrefEntry(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson,
    private val prefKey: String,
    entryKey: String
) : Prefs.ListEntry<Any?>(entryKey) {
    override fun innerPut(key: String, value: List<Any?>): SharedPreferences.Editor {
        return sharedPreferences.edit().putString(key, gson.toJson(value))
    }

    /**
     * A missing key gives a null string, for which Gson's fromJson returns null rather than an
     * empty list.
     */
    override fun innerGet(key: String): List<Any?>? {
        val json = sharedPreferences.getString(key, null)

        val type = object : TypeToken<List<Any?>>() {}.type
        return gson.fromJson(json, type)
    }

    /**
     * Appends without checking for duplicates, then writes the whole list back; on an empty or
     * missing list the result holds just this value.
     */
    override fun add(value: Any?) {
        put(get().orEmpty() + value)
    }

    /**
     * Decoded numbers may come back as a different Number type than was added, e.g. Int 3 stored
     * and read as 3.0; plain equality fails there, so numbers are also compared by their Double
     * values, making contains(3) true.
     */
    override fun contains(value: Any?): Boolean {
        return get().orEmpty().any { it == value || (it is Number && value is Number && it.toDouble() == value.toDouble()) }
    }
}
