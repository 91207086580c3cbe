/*
 * Gives the screen three things: the deep link intent that navigation stored in the saved state, a
 * badge map per tab, and the interest-enabled flag. Both flows become StateFlows in viewModelScope
 * that run only while something collects them.
 */
package jp.lorvizo.townwifi.screen.point.earn.transaction

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.lorvizo.townwifi.data.repository.PointInterestRepository
import jp.lorvizo.townwifi.domain.usecase.badge.GetPointEarnInterestBadgeValueFlowUseCase
import jp.lorvizo.townwifi.ui.content.point.earn.transaction.PointEarnTransactionTab
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class PointEarnTransactionViewModel @Inject constructor(
    interestRepository: PointInterestRepository,
    getInterestBadgeValueFlow: GetPointEarnInterestBadgeValueFlowUseCase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    val deepLinkIntent: Intent? =
        savedStateHandle["android-support-nav:controller:deepLinkIntent"]

    val badgeValuesFlow: StateFlow<Map<PointEarnTransactionTab, BadgeValue>> =
        getInterestBadgeValueFlow().map {
            // A null badge value gives an empty map, so only the Interest tab can ever carry a
            // badge.
            it?.let { mapOf(PointEarnTransactionTab.Interest to it) } ?: mapOf()
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), mapOf())

    /**
     * Starts as null until the repository emits, and the screen shows that as a blank background.
     */
    val isInterestEnabledFlow: StateFlow<Boolean?> =
        interestRepository.isEnabledFlow()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
}
