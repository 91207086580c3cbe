/*
 * Backs an Int property with SharedPreferences through by; reads return default while key is
 * unset.
 */
package jp.valnerio.logic.preference

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * An Int property kept in SharedPreferences under key.
 */
internal class IntPreference(
    private val pref: SharedPreferences,
    private val key: String,
    private val default: Int,
) : ReadWriteProperty<Any, Int> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Int = pref.getInt(key, default)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
        // apply writes to disk in the background, yet reads see the new value at once.
        pref.edit().putInt(key, value).apply()
    }
}
