/*
 * Deletes one boolean preference when run as a step over MutablePreferences. If that key is
 * absent, nothing changes.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/**
 * is_point_offer_new Boolean フラグ削除。
 */
internal object PointOfferNewFlagRemoval : (MutablePreferences) -> Unit {
  override fun invoke(prefs: MutablePreferences) {
    prefs.remove(booleanPreferencesKey("is_point_offer_new"))
  }
}
