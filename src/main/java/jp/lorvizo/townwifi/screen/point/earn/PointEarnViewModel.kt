/*
 * Backs the point-earning screen by merging several repository and use-case flows into one
 * PointEarnUiState flow and one shared total-points flow. The merged flows are the interest rate,
 * the badge values, the tab list and the visible total. Every flow built here with shareIn or
 * stateIn runs upstream only while something collects it. Two booleans kept in SavedStateHandle
 * outlive process recreation. One marks the navigation deep-link intent as handled, and the other
 * makes the init block unpause total points only once. The screen calls onStart on each start and
 * onTotalPointsShow after it shows a total.
 */
package jp.lorvizo.townwifi.screen.point.earn

import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.PointEarnRepository
import jp.lorvizo.townwifi.data.repository.PointInterestRepository
import jp.lorvizo.townwifi.domain.usecase.GetPointEarnTabsFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.GetVisibleTotalPointsFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.UpdatePointStateIfNotPausedUseCase
import jp.lorvizo.townwifi.domain.usecase.badge.GetGameBadgeValueFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.badge.GetMissionBadgeValueFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.badge.GetOfferBadgeValueFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.badge.GetPointEarnTransactionBadgeValueFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.badge.GetPointSurveyBadgeValueFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.badge.GetStampBadgeValueFlowUseCase
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.point.earn.PointEarnTab
import jp.lorvizo.townwifi.ui.content.point.earn.PointEarnUiState
import jp.lorvizo.townwifi.util.combineStates
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PointEarnViewModel @Inject constructor(
    private val repository: PointEarnRepository,
    interestRepository: PointInterestRepository,
    getMissionBadgeValueFlowUseCase: GetMissionBadgeValueFlowUseCase,
    getTransactionBadgeValueFlowUseCase: GetPointEarnTransactionBadgeValueFlowUseCase,
    getStampBadgeValueFlowUseCase: GetStampBadgeValueFlowUseCase,
    getGameBadgeValueFlowUseCase: GetGameBadgeValueFlowUseCase,
    getOfferBadgeValueFlowUseCase: GetOfferBadgeValueFlowUseCase,
    getSurveyBadgeValueFlowUseCase: GetPointSurveyBadgeValueFlowUseCase,
    getPointEarnTabsFlowUseCase: GetPointEarnTabsFlowUseCase,
    getVisibleTotalPointsFlowUseCase: GetVisibleTotalPointsFlowUseCase,
    private val updateStateIfNotPausedUseCase: UpdatePointStateIfNotPausedUseCase,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Kept in saved state so a deep link that was already handled is not returned again after the
     * state is restored.
     */
    private val isDeepLinkHandledFlow: MutableStateFlow<Boolean> by savedStateHandle.saveable { MutableStateFlow(false) }

    /**
     * Navigation stores the intent that opened this destination under this key; the value is null
     * when the screen was not opened from a deep link.
     */
    private val initialDeepLinkIntent: Intent? = savedStateHandle[NavController.KEY_DEEP_LINK_INTENT]

    private val isInitializedFlow: MutableStateFlow<Boolean> by savedStateHandle.saveable { MutableStateFlow(false) }

    /**
     * Returns the launch intent until onDeepLinkHandled sets the flag, then null from that point
     * on.
     */
    val deepLinkIntent: Intent?
        get() {
            val intent = initialDeepLinkIntent
            return if (isDeepLinkHandledFlow.value) {
                null
            } else {
                intent
            }
        }

    /**
     * With replay = 1, a new collector gets the latest total at once instead of waiting for the
     * next emission.
     */
    val totalPointsFlow = getVisibleTotalPointsFlowUseCase().shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        replay = 1
    )

    /**
     * Starts as null, so estimatedInterestRate in the UI state stays null until the repository
     * emits.
     */
    private val estimatedInterestRateFlow = interestRepository
        .estimatedRateFlow
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            initialValue = null
        )

    private val transactionBadgeValueFlow = getTransactionBadgeValueFlowUseCase()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            initialValue = null
        )

    private val missionBadgeValueFlow = getMissionBadgeValueFlowUseCase()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            initialValue = null
        )

    private val stampBadgeValueFlow = getStampBadgeValueFlowUseCase()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            initialValue = null
        )

    private val gameBadgeValueFlow = getGameBadgeValueFlowUseCase()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            initialValue = null
        )

    private val offerBadgeValueFlow = getOfferBadgeValueFlowUseCase()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            initialValue = null
        )

    private val surveyBadgeValueFlow = getSurveyBadgeValueFlowUseCase()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            initialValue = null
        )

    /**
     * Only the four tab badges go into this map, and a tab whose badge is null is left out. For
     * example, stamp=3, game=null, offer=1 and survey=null give {Stamp=3, Offer=1}.
     */
    private val badgeValuesFlow = combineStates(
        stampBadgeValueFlow,
        gameBadgeValueFlow,
        offerBadgeValueFlow,
        surveyBadgeValueFlow
    ) { stamp, game, offer, survey ->
        mapOf(
            PointEarnTab.Stamp to stamp,
            PointEarnTab.Game to game,
            PointEarnTab.Offer to offer,
            PointEarnTab.Survey to survey
        ).filterNotNullValues()
    }

    /**
     * A change in any of the five sources rebuilds the whole PointEarnUiState. The tabs use case
     * takes viewModelScope directly instead of being wrapped with stateIn here.
     */
    val uiStateFlow = combineStates(
        estimatedInterestRateFlow,
        transactionBadgeValueFlow,
        missionBadgeValueFlow,
        getPointEarnTabsFlowUseCase.invoke(viewModelScope),
        badgeValuesFlow
    ) { rate, transactionHistoryBadge, missionBadge, pointEarnTabs, badgeValues ->
        PointEarnUiState(
            estimatedInterestRate = rate,
            transactionBadgeValue = transactionHistoryBadge,
            missionBadgeValue = missionBadge,
            tabs = pointEarnTabs,
            badgeValues = badgeValues
        )
    }

    init {
        // Resume the total points only once per saved state
        if (!isInitializedFlow.value) {
            // The flag is set only after the suspend call returns, so if the ViewModel is cleared
            // before that, the next instance unpauses again.
            viewModelScope.launch {
                repository.setTotalPointsPaused(false)
                isInitializedFlow.update { true }
            }
        }
    }

    fun onStart() {
        viewModelScope.launch {
            // Runs on every screen start, not once, so point state is refreshed each time the
            // screen becomes visible.
            updateStateIfNotPausedUseCase()
        }
    }

    fun onDeepLinkHandled() {
        // Written straight to the saved flow, so deepLinkIntent returns null from the next read
        // on.
        isDeepLinkHandledFlow.value = true
    }

    fun onTotalPointsShow(totalPoints: Int) {
        // Launched in viewModelScope so the UI caller does not suspend; the write is cancelled if
        // the ViewModel is cleared first.
        viewModelScope.launch {
            repository.setSeenTotalPoints(totalPoints)
        }
    }

    companion object {
        /**
         * Copies only the entries whose value is non-null into a new map, which narrows the value
         * type to V. It keeps the input's iteration order, and an empty input gives an empty map.
         */
        private fun <K, V : Any> Map<K, V?>.filterNotNullValues(): Map<K, V> {
            return buildMap {
                for ((key, value) in this@filterNotNullValues) {
                    if (value != null) {
                        put(key, value)
                    }
                }
            }
        }
    }
}
