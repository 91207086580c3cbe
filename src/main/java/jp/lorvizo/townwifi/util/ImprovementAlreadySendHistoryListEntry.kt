/*
 * Stores a List<Int> in SharedPreferences as one Gson JSON string, with add and contains built on
 * the inherited get and put. The key comes from the Prefs.ListEntry base.
 */
package jp.lorvizo.townwifi.util

import android.content.SharedPreferences
import com.google.gson.Gson

internal class ImprovementAlreadySendHistoryListEntry(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson,
    key: String,
    name: String
) : Prefs.ListEntry<Int>(name) {
    /**
     * Only stages the write; the returned editor must be applied or committed.
     */
    override fun innerPut(key: String, value: List<Int>): SharedPreferences.Editor {
        return sharedPreferences.edit().putString(key, gson.toJson(value))
    }

    /**
     * An absent key yields null, since Gson returns null for a null string.
     */
    override fun innerGet(key: String): List<Int>? {
        return gson.fromJson<List<Int>>(sharedPreferences.getString(key, null), ImprovementAlreadySendHistoryTypeToken().getType())
    }

    /**
     * A missing list counts as empty and duplicates are kept, so a stored [3] plus 3 becomes [3,
     * 3].
     */
    override fun add(value: Int) {
        put(get().orEmpty() + value)
    }

    /**
     * Returns false when nothing is stored; otherwise it scans the whole list.
     */
    override fun contains(value: Int): Boolean {
        return get().orEmpty().contains(value)
    }
}
