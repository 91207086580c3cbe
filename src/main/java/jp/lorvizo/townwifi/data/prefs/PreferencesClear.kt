/*
 * Removes every entry from the mutable preferences by calling clear.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

private fun MutablePreferences.clearAll() {
    clear()
}
