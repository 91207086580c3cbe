/*
 * Wraps a Boolean flow so collectors receive only its true values, via a FilterCollector per
 * collection.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterFlow(private val source: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(FilterCollector(collector))
    }
}
