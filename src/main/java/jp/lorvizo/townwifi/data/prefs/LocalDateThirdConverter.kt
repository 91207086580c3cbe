/*
 * Turns a Joda LocalDate into JSON text with the given Gson and parses it back through
 * LocalDateThirdTypeToken. How the date is written depends on that Gson's setup, and null passes
 * through.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.Gson
import org.joda.time.LocalDate

class LocalDateThirdConverter(private val gson: Gson) : AbstractPreferences.EntryConverter<String?, Any?> {
  override fun fromInternalType(internalValue: String?): Any? =
      internalValue?.let { gson.fromJson<LocalDate>(it, LocalDateThirdTypeToken().type) }
  override fun toInternalType(externalValue: Any?): String? =
      externalValue?.let { gson.toJson(it) }
}
