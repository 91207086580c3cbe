/*
 * Saves a User as Gson JSON text and parses it back through UserTypeToken. Null stays null in both
 * directions.
 */
package jp.lorvizo.townwifi.data.prefs

import com.google.gson.Gson
import jp.lorvizo.townwifi.model.User

class UserConverter(private val gson: Gson) : AbstractPreferences.EntryConverter<String?, Any?> {
  override fun fromInternalType(internalValue: String?): Any? =
      internalValue?.let { gson.fromJson<User>(it, UserTypeToken().type) }
  override fun toInternalType(externalValue: Any?): String? =
      externalValue?.let { gson.toJson(it) }
}
