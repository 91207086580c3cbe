package jp.lorvizo.townwifi.data.prefs

import com.google.gson.Gson

class GsonEntryConverter(private val gson: Gson) : AbstractPreferences.EntryConverter {

	/**
	 * Null passes through as null both ways; only non-null values go through Gson.
	 */
	override fun fromInternalType(internalValue: String?): Any? {
		return if (internalValue == null) {
			null
		} else {
			gson.fromJson<Any>(internalValue, GsonEntryConverterType().type)
		}
	}

	override fun toInternalType(externalValue: Any?): String? {
		return if (externalValue == null) {
			null
		} else {
			gson.toJson(externalValue)
		}
	}
}
