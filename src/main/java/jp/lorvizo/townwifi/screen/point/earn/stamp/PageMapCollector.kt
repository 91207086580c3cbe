/*
 * Forwards only the page number of each stamp card state to the downstream Int collector, one
 * emission each.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.model.StampCardState
import kotlinx.coroutines.flow.FlowCollector

internal class PageMapCollector(private val downstream: FlowCollector<Int>) : FlowCollector<StampCardState> {

    override suspend fun emit(value: StampCardState) {
        downstream.emit(value.page)
    }
}
