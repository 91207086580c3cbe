/*
 * Saves a StampTutorialStatus as Gson JSON text and parses it back through its type token. A null
 * value maps to null, and malformed stored JSON makes Gson throw.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.Gson
import jp.lorvizo.townwifi.model.StampTutorialStatus

class StampTutorialStatusConverter(private val gson: Gson) : AbstractPreferences.EntryConverter<String?, Any?> {
  override fun fromInternalType(internalValue: String?): Any? =
      internalValue?.let { gson.fromJson<StampTutorialStatus>(it, StampTutorialStatusTypeToken().type) }
  override fun toInternalType(externalValue: Any?): String? =
      externalValue?.let { gson.toJson(it) }
}
