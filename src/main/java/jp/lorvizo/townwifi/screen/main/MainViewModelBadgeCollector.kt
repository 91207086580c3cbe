/*
 * Adapts a collector of tab-and-badge pairs to accept bare badge values, tagging each with
 * MainTab.Other before forwarding it.
 */
package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.screen.main.MainViewModel.Companion.keyed
import jp.lorvizo.townwifi.ui.content.main.MainTab
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import kotlinx.coroutines.flow.FlowCollector

class MainViewModelBadgeCollector(
    val collector: FlowCollector<Pair<MainTab, BadgeValue>?>,
) : FlowCollector<BadgeValue?> {
    override suspend fun emit(value: BadgeValue?) {
        // A null badge is forwarded as null rather than skipped.
        collector.emit(
            value?.let { it keyed MainTab.Other }
        )
    }
}
