/*
 * Adapts a plain MutablePreferences block to a suspending receiver function that runs the block on
 * the given preferences.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal class WithMutablePreferencesBlock(
    private val block: MutablePreferences.() -> Unit
) : suspend MutablePreferences.() -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        block(preferences)
    }
}
