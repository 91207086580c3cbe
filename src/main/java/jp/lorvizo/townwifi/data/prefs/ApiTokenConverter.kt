/*
 * Saves an ApiToken as Gson JSON text and parses it back through ApiTokenTypeToken. A null value
 * stays null both ways, and any object passed to toInternalType is serialized.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.Gson
import jp.lorvizo.townwifi.model.ApiToken

class ApiTokenConverter(private val gson: Gson) : AbstractPreferences.EntryConverter<String?, Any?> {
  override fun fromInternalType(internalValue: String?): Any? =
      internalValue?.let { gson.fromJson<ApiToken>(it, ApiTokenTypeToken().type) }
  override fun toInternalType(externalValue: Any?): String? =
      externalValue?.let { gson.toJson(it) }
}
