/*
 * Exposes a flow of optional badge values as a flow of optional pairs keyed to MainTab.Other, by
 * collecting the source through MainViewModelBadgeCollector.
 */
package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.ui.content.main.MainTab
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MainViewModelBadgeMapper(
    val flow: Flow<BadgeValue?>
) : Flow<Pair<MainTab, BadgeValue>?> {
    override suspend fun collect(collector: FlowCollector<Pair<MainTab, BadgeValue>?>) {
        // Each collect call builds its own adapter and collects the source again.
        val mapper = MainViewModelBadgeCollector(
            collector = collector,
        )

        flow
            .collect(mapper)
    }
}
