/*
 * Backs a Long property with SharedPreferences through by; reads return default while key is
 * unset.
 */
package jp.valnerio.logic.preference

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A Long property kept in SharedPreferences under key.
 */
internal class LongPreference(
    private val pref: SharedPreferences,
    private val key: String,
    private val default: Long,
) : ReadWriteProperty<Any, Long> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Long = pref.getLong(key, default)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
        // apply writes to disk in the background, yet reads see the new value at once.
        pref.edit().putLong(key, value).apply()
    }
}
