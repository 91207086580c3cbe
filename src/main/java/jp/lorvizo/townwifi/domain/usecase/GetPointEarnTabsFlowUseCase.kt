/*
 * Builds the list of point-earning tabs to show as a state that follows remote config. Each
 * PointEarnTab gets its own state holding either the tab or null, and combineStates merges them,
 * dropping the nulls. Only Survey can change: it follows the remote survey pattern and records its
 * enabled flag in the survey repository.
 */
package jp.lorvizo.townwifi.domain.usecase

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.PointSurveyRepository
import jp.lorvizo.townwifi.domain.manager.RemoteConfigManager
import jp.lorvizo.townwifi.model.SurveyPattern
import jp.lorvizo.townwifi.ui.content.point.earn.PointEarnTab
import jp.lorvizo.townwifi.util.combineStates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class GetPointEarnTabsFlowUseCase @Inject constructor(
    private val surveyRepository: PointSurveyRepository,
    private val remoteConfigManager: RemoteConfigManager,
) {
    fun invoke(coroutineScope: CoroutineScope): StateFlow<List<PointEarnTab>> {
        // The list keeps the order of PointEarnTab.entries. For example, if Survey is disabled,
        // the other four tabs remain in their declared order.
        val tabFlows = PointEarnTab.entries.map { tab -> getEnabledTabFlow(tab, coroutineScope) }
        return combineStates(tabFlows) { tabs ->
            tabs.filterNotNull().toList()
        }
    }

    private fun getEnabledTabFlow(
        tab: PointEarnTab,
        coroutineScope: CoroutineScope,
    ): StateFlow<PointEarnTab?> = when (tab) {
        // These tabs never change, so a plain state holding the tab is enough.
        PointEarnTab.Stamp,
        PointEarnTab.Quiz,
        PointEarnTab.Game,
        PointEarnTab.Offer -> MutableStateFlow(tab)
        PointEarnTab.Survey -> {
            val surveyPatternConfig = remoteConfigManager.surveyPattern
            val surveyTabEnabledFlow = surveyPatternConfig.flow
                .map { it.isEnabled }
                .onEach(surveyRepository::setEnabled)
                .map { isEnabled -> if (isEnabled) tab else null }
            surveyTabEnabledFlow.stateIn(
                scope = coroutineScope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = if (surveyPatternConfig.current().isEnabled) tab else null
            )
        }
    }
}
