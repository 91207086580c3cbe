/*
 * Turns a Joda LocalDate into JSON text with the given Gson and parses it back through
 * LocalDateFirstTypeToken. How the date is written depends on that Gson's setup, and null passes
 * through.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.Gson
import org.joda.time.LocalDate

class LocalDateFirstConverter(private val gson: Gson) : AbstractPreferences.EntryConverter<String?, Any?> {
  override fun fromInternalType(internalValue: String?): Any? =
      internalValue?.let { gson.fromJson<LocalDate>(it, LocalDateFirstTypeToken().type) }
  override fun toInternalType(externalValue: Any?): String? =
      externalValue?.let { gson.toJson(it) }
}
