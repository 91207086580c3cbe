/*
 * Does the same JSON mapping as GsonEntryConverter, but names T explicitly on fromJson; a null
 * stored string or null value yields null without calling Gson.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.Gson
import java.lang.reflect.Type

class InlinedGsonEntryConverter<T>(private val gson: Gson, private val type: Type) :
    AbstractPreferences.EntryConverter<String?, T?> {

    override fun fromInternalType(internalValue: String?): T? {
        return internalValue?.let {
            gson.fromJson<T>(internalValue, type)
        }
    }

    override fun toInternalType(externalValue: T?): String? {
        return externalValue?.let {
            gson.toJson(it)
        }
    }
}
