/*
 * Stores InstallReferrerDetails in preferences as Gson JSON text and reads it back through its
 * type token. A null value maps to null, and malformed JSON makes Gson throw.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.Gson
import jp.lorvizo.townwifi.model.InstallReferrerDetails

class InstallReferrerDetailsConverter(private val gson: Gson) : AbstractPreferences.EntryConverter<String?, Any?> {
  override fun fromInternalType(internalValue: String?): Any? =
      internalValue?.let { gson.fromJson<InstallReferrerDetails>(it, InstallReferrerDetailsTypeToken().type) }
  override fun toInternalType(externalValue: Any?): String? =
      externalValue?.let { gson.toJson(it) }
}
