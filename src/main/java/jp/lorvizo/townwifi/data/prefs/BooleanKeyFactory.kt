/*
 * Turns a name into a DataStore Boolean preferences key, usable as a plain String-to-key function.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

private object BooleanKeyFactory : (String) -> Preferences.Key<Boolean> {
    override fun invoke(name: String): Preferences.Key<Boolean> =
        booleanPreferencesKey(name)
}
