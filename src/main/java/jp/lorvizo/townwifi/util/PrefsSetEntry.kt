/*
 * Keeps a set of arbitrary values in SharedPreferences as one Gson JSON string. Reads parse the
 * whole string, and each add builds the full set again before storing it.
 */
package jp.lorvizo.townwifi.util

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class PrefsSetEntry(val sharedPreferences: SharedPreferences, private val gson: Gson, key: String, name: String)
    : Prefs.SetEntry<Any>(name) {

    override fun innerPut(key: String, values: Set<Any>): SharedPreferences.Editor {
        return sharedPreferences.edit().putString(key, gson.toJson(values))
    }

    /**
     * Gson yields null when no string is stored under the key, so add and contains below treat
     * that case as an empty set.
     */
    override fun innerGet(key: String): Set<Any>? {
        return gson.fromJson<Set<Any>>(sharedPreferences.getString(key, null), object: TypeToken<Set<Any>>() {}.type)
    }

    override fun add(newValue: Any) {
        val set = this.get() ?: setOf<Any>()
        this.put(set + newValue)
    }

    override fun contains(value: Any): Boolean {
        return this.get()?.contains(value) ?: false
    }
}
