/*
 * Passes tab values through from the source and replaces null with PointEarn, so collectors always
 * receive a tab.
 */
package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.ui.content.main.MainTab
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * nullable な `MainTab` を `MainTab.PointEarn` に正規化して流す [Flow]。
 */
class NonNullTabFlow(
    private val source: Flow<MainTab?>,
) : Flow<MainTab> {
    override suspend fun collect(collector: FlowCollector<MainTab>) {
        source.collect { value -> collector.emit(value ?: MainTab.PointEarn) }
    }
}
