/*
 * Treats each emitted value as a Preferences snapshot and forwards the value stored under the
 * entry's key, or null when the key is absent.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

internal class PrimitiveEntryFlowCollector(
    private val collector: FlowCollector<Any?>,
    private val entry: AbstractPreferences.PrimitiveEntry<*>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        return collector.emit((value as Preferences)[entry.key])
    }
}
