/*
 * Converts a StampCardState to Gson JSON text and back through StampCardStateFirstTypeToken. A
 * null value maps to null, and malformed stored JSON makes Gson throw.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.Gson
import jp.lorvizo.townwifi.model.StampCardState

class StampCardStateFirstConverter(private val gson: Gson) : AbstractPreferences.EntryConverter<String?, Any?> {
  override fun fromInternalType(internalValue: String?): Any? =
      internalValue?.let { gson.fromJson<StampCardState>(it, StampCardStateFirstTypeToken().type) }
  override fun toInternalType(externalValue: Any?): String? =
      externalValue?.let { gson.toJson(it) }
}
