/*
 * Pairs each badge value from the source with the PointEarn tab through MainViewModel.keyed, and
 * passes null values on as null.
 */
package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.ui.content.main.MainTab
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * `Flow<BadgeValue?>` を `MainTab.PointEarn` をキーとした `Flow<Pair<MainTab, BadgeValue>?>` に
 * 変換する。null はそのまま null として流す。
 */
class KeyedBadgeFlow(
    private val source: Flow<BadgeValue?>,
) : Flow<Pair<MainTab, BadgeValue>?> {
    override suspend fun collect(collector: FlowCollector<Pair<MainTab, BadgeValue>?>) {
        // Every collect call starts a new collection of the source and emits once per source
        // value.
        source.collect { value -> collector.emit(value?.let { MainViewModel.keyed(it, MainTab.PointEarn) }) }
    }
}
