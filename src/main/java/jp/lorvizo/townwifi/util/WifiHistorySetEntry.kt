/*
 * Holds a set of integers in SharedPreferences as a single Gson JSON string. The stored string is
 * parsed whole on read and serialized whole on write.
 */
package jp.lorvizo.townwifi.util

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class WifiHistorySetEntry(val sharedPreferences: SharedPreferences, private val gson: Gson, key: String, name: String)
    : Prefs.SetEntry<Int>(name) {

    override fun innerPut(key: String, values: Set<Int>): SharedPreferences.Editor {
        return sharedPreferences.edit().putString(key, gson.toJson(values))
    }

    override fun innerGet(key: String): Set<Int>? {
        return gson.fromJson<Set<Int>>(sharedPreferences.getString(key, null), object: TypeToken<Set<Int>>() {}.type)
    }

    /**
     * An absent entry starts from an empty set. Adding an element already present yields an equal
     * set, but put is still called with it.
     */
    override fun add(newValue: Int) {
        val set = this.get() ?: setOf<Int>()
        this.put(set + newValue)
    }

    override fun contains(value: Int): Boolean {
        return this.get()?.contains(value) ?: false
    }
}
