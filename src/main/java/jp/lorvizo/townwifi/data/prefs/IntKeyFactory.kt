/*
 * Object form of intPreferencesKey, so it can be passed as a (String) -> Preferences.Key<Int>
 * function.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey

internal object IntKeyFactory : (String) -> Preferences.Key<Int> {

    override fun invoke(name: String): Preferences.Key<Int> = intPreferencesKey(name)
}
