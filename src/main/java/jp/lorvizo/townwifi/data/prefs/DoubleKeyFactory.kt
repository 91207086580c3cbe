/*
 * Turns a name into a DataStore Double preferences key, usable as a plain String-to-key function.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.doublePreferencesKey

private object DoubleKeyFactory : (String) -> Preferences.Key<Double> {
    override fun invoke(name: String): Preferences.Key<Double> =
        doublePreferencesKey(name)
}
