/*
 * Wraps a source flow so that each emitted value goes through PrimitiveEntryFlowCollector, which
 * reads the entry's key from it.
 */
package jp.lorvizo.townwifi.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class PrimitiveEntryFlow(
    private val source: Flow<Any?>,
    private val entry: AbstractPreferences.PrimitiveEntry<*>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(PrimitiveEntryFlowCollector(collector, entry))
    }
}
