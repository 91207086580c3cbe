package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys

/**
 * Stateless object, so one instance serves every boolean key name.
 */
private object BooleanKeyFactory : (String) -> Preferences.Key<Boolean> {
    override fun invoke(it: String): Preferences.Key<Boolean> =
        PreferencesKeys.booleanKey(it)
}
