package jp.lorvizo.townwifi.data.prefs

import com.google.gson.Gson

/**
 * Stores values as JSON strings; null maps to null both ways.
 */
class InlinedGsonEntryConverter<T>(private val gson: Gson) :
    AbstractPreferences.EntryConverter<String?, T?> {

    override fun fromInternalType(internalValue: String?): T? {
        return internalValue?.let {
            // The type comes from a fresh InlinedGsonTypeToken subclass.
            gson.fromJson<T>(internalValue, InlinedGsonTypeToken<T>().type)
        }
    }

    override fun toInternalType(externalValue: T?): String? {
        return externalValue?.let {
            gson.toJson(it)
        }
    }
}
