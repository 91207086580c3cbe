/*
 * Exposes a stamp card state flow as a flow of page numbers, re-collecting the source for each
 * collector.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.model.StampCardState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PageMapFlow(private val source: Flow<StampCardState>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(PageMapCollector(collector))
    }
}
