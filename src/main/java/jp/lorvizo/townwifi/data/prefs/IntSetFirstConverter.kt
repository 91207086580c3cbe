/*
 * Round-trips a Set<Int> through JSON text with the given Gson. The type token makes elements come
 * back as Int, and null passes through unchanged.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.Gson

class IntSetFirstConverter(private val gson: Gson) : AbstractPreferences.EntryConverter<String?, Any?> {
  override fun fromInternalType(internalValue: String?): Any? =
      internalValue?.let { gson.fromJson<Set<Int>>(it, IntSetFirstTypeToken().type) }
  override fun toInternalType(externalValue: Any?): String? =
      externalValue?.let { gson.toJson(it) }
}
