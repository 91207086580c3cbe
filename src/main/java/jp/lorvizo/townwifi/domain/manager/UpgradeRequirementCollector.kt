/*
 * Swaps each upstream value for a fresh read of the manager's upgradeRequirement and passes that
 * downstream.
 */
package jp.lorvizo.townwifi.domain.manager

import kotlinx.coroutines.flow.FlowCollector

internal class UpgradeRequirementCollector<T>(
    private val collector: FlowCollector<RemoteConfigManager.UpgradeRequirement>,
    private val manager: RemoteConfigManager,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as Map<*, *>)
        val upgradeRequirement = manager.upgradeRequirement
        collector.emit(upgradeRequirement)
    }
}
