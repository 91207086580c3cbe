package jp.lorvizo.townwifi.data.prefs

import com.google.gson.Gson

/**
 * Stores values as JSON strings; null passes through unchanged in both directions.
 */
class GsonEntryConverter<T>(private val gson: Gson) :
    AbstractPreferences.EntryConverter<String?, T?> {

    override fun fromInternalType(internalValue: String?): T? {
        return internalValue?.let {
            gson.fromJson(internalValue, GsonTypeToken<T>().type)
        }
    }

    override fun toInternalType(externalValue: T?): String? {
        return externalValue?.let {
            gson.toJson(it)
        }
    }
}
