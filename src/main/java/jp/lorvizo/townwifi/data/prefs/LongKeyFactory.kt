/*
 * Object form of longPreferencesKey, so it can be passed as a (String) -> Preferences.Key<Long>
 * function.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey

internal object LongKeyFactory : (String) -> Preferences.Key<Long> {

    override fun invoke(name: String): Preferences.Key<Long> = longPreferencesKey(name)
}
