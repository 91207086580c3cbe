/*
 * Converts each stored value to the entry's outer type with fromInternalType and passes the result
 * downstream. The unchecked cast works only if the converter matches the entry's types.
 */
package jp.lorvizo.townwifi.data.prefs

import kotlinx.coroutines.flow.FlowCollector

internal class MapEntryFlowCollector(
    private val collector: FlowCollector<Any?>,
    private val entry: AbstractPreferences.MapEntry<*>,
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST") // As converter should match the entry's types
    override suspend fun emit(value: Any?) {
        val converter = entry.converter as AbstractPreferences.EntryConverter<Any, Any>
        collector.emit(converter.fromInternalType(value))
    }
}
