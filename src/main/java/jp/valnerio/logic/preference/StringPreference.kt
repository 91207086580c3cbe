/*
 * Backs a String property with SharedPreferences through by; reads return default while key is
 * unset.
 */
package jp.valnerio.logic.preference

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A String property kept in SharedPreferences under key.
 */
internal class StringPreference(
    private val pref: SharedPreferences,
    private val key: String,
    private val default: String,
) : ReadWriteProperty<Any, String> {
    /**
     * Kotlin can't prove that getString returns non-null, so the elvis keeps the property's type
     * non-null.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): String = pref.getString(key, default) ?: default

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        pref.edit().putString(key, value).apply()
    }
}
