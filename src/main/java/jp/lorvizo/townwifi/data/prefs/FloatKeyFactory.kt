/*
 * Object form of DataStore's floatPreferencesKey, so it can be passed wherever a (String) ->
 * Preferences.Key<Float> function is expected.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey

internal object FloatKeyFactory : (String) -> Preferences.Key<Float> {

    override fun invoke(name: String): Preferences.Key<Float> = floatPreferencesKey(name)
}
