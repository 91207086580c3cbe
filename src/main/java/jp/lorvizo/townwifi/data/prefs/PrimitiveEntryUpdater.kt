/*
 * Runs an update block against one preferences entry. The block receives the current value, or
 * null if the key is absent, and a null result removes the key.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

import kotlin.jvm.internal.Ref

private class PrimitiveEntryUpdater(
    private val block: (Any?) -> Any?,
    private val entry: AbstractPreferences.PrimitiveEntry<*>,
    private val newValue: Ref.ObjectRef<Any?>,
) : (MutablePreferences) -> Unit {
    @Suppress("UNCHECKED_CAST") // As key should match value's type
    override fun invoke(prefs: MutablePreferences) {
        val oldValue = prefs[entry.key]
        val value = block(oldValue)
        if (value == null) {
            prefs.remove(entry.key)
        } else {
            prefs[entry.key as Preferences.Key<in Any>] = value
        }
        // Gives the caller the block's result, which is null after a removal.
        newValue.element = value
    }
}
