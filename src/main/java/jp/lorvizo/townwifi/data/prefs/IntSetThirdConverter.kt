/*
 * Converts a Set<Int> to JSON text and back with Gson, using IntSetThirdTypeToken so elements are
 * read as Int. Null stays null.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.Gson

class IntSetThirdConverter(private val gson: Gson) : AbstractPreferences.EntryConverter<String?, Any?> {
  override fun fromInternalType(internalValue: String?): Any? =
      internalValue?.let { gson.fromJson<Set<Int>>(it, IntSetThirdTypeToken().type) }
  override fun toInternalType(externalValue: Any?): String? =
      externalValue?.let { gson.toJson(it) }
}
