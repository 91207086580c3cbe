/*
 * Object form of stringPreferencesKey, so it can be passed as a (String) ->
 * Preferences.Key<String> function.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal object StringKeyFactory : (String) -> Preferences.Key<String> {

    override fun invoke(name: String): Preferences.Key<String> = stringPreferencesKey(name)
}
