/*
 * Writes one fixed value into mutable preferences under the entry's key. A null value removes the
 * key instead, because preferences cannot hold null.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

private class PrimitiveEntrySetter(
    private val value: Any?,
    private val entry: AbstractPreferences.PrimitiveEntry<*>,
) : (MutablePreferences) -> Unit {
    @Suppress("UNCHECKED_CAST") // As key should match value's type
    override fun invoke(prefs: MutablePreferences) {
        if (value == null) {
            prefs.remove(entry.key)
        } else {
            prefs[entry.key as Preferences.Key<in Any>] = value
        }
    }
}
