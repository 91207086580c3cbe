/*
 * Rewrites the stored JSON of two string preferences in place, moving the value under totalPoint
 * to the totalPoints key. It uses the shared AppPreferences Gson for both parsing and writing.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.JsonObject

/**
 * point_info と remote_point_info の JSON キー名を totalPoint → totalPoints に変更。
 */
internal object PointInfoKeysMigration : (MutablePreferences) -> Unit {
  override fun invoke(prefs: MutablePreferences) {
    listOf("point_info", "remote_point_info").forEach { keyName ->
      val key = stringPreferencesKey(keyName)
      // A key with no stored string is skipped and left as it is.
      val json = prefs[key] ?: return@forEach
      // Parsing into a generic JsonObject keeps every other field as stored, and the old field's
      // value is moved because remove returns it.
      val obj = AppPreferences.gson.fromJson(json, JsonObject::class.java) ?: return@forEach
      // Gson キー名を totalPoints に変更してそのまま保存
      obj.add("totalPoints", obj.remove("totalPoint"))
      prefs[key] = AppPreferences.gson.toJson(obj)
    }
  }
}
