/*
 * Wraps a source flow so that each emitted value goes through MapEntryFlowCollector, which
 * converts it with the entry's converter when the flow is collected.
 */
package jp.lorvizo.townwifi.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class MapEntryFlow(
    private val source: Flow<Any?>,
    private val entry: AbstractPreferences.MapEntry<*>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(MapEntryFlowCollector(collector, entry))
    }
}
