/*
 * Wraps an upstream flow so that collecting it emits the manager's current upgrade requirement
 * once per upstream emission, via UpgradeRequirementCollector.
 */
package jp.lorvizo.townwifi.domain.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UpgradeRequirementFlow(
    private val flow: Flow<Any?>,
    private val manager: RemoteConfigManager,
) : Flow<RemoteConfigManager.UpgradeRequirement> {
    override suspend fun collect(collector: FlowCollector<RemoteConfigManager.UpgradeRequirement>) {
        flow.collect(UpgradeRequirementCollector(collector, manager))
    }
}
