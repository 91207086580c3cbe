/*
 * Merges the per-tab badge flows into one badge map, rebuilt from every flow's latest value
 * whenever any of them emits. Tabs whose latest value is null are left out of the map.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.ui.content.main.MainTab
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * タブごとのバッジ Flow を combine し、null を除いた `Map<MainTab, BadgeValue>` として流す Flow。
 */
class CombinedBadgeFlow(
    val flows: Array<Flow<Pair<MainTab, BadgeValue>?>>,
) : Flow<Map<MainTab, BadgeValue>> {
    override suspend fun collect(collector: FlowCollector<Map<MainTab, BadgeValue>>) {
        // Nulls are dropped before toMap, so [(PointEarn, b), null] becomes {PointEarn=b}; if a
        // tab repeats, its last pair wins.
        collector.combineInternal(flows = flows, arrayFactory = { arrayOfNulls(flows.size) }) { array ->
            collector.emit(array.filterNotNull().toMap())
        }
    }
}
