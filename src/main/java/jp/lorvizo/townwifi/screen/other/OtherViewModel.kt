/*
 * Builds the Other screen's state by merging two badge-value flows and a point-transfer dialog
 * flag into one StateFlow of OtherUiState. The badge flows come from injected use cases, each
 * invoked once when the ViewModel is constructed. The dialog flag is both read from and written to
 * the transfer repository, so dismissing the dialog writes to the repository rather than changing
 * the UI state directly.
 */
package jp.lorvizo.townwifi.screen.other

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.TransferRepository
import jp.lorvizo.townwifi.domain.usecase.badge.GetMessageBadgeValueFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.badge.GetPointStampCollectionBadgeValueFlowUseCase
import jp.lorvizo.townwifi.ui.content.other.OtherUiState
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class OtherViewModel @Inject constructor(
    getMessageBadgeValueFlowUseCase: GetMessageBadgeValueFlowUseCase,
    getPointStampCollectionBadgeValueFlowUseCase: GetPointStampCollectionBadgeValueFlowUseCase,
    private val transferRepository: TransferRepository,
) : ViewModel() {

    private val messageBadgeValueFlow: Flow<BadgeValue?> = getMessageBadgeValueFlowUseCase()

    private val pointStampCollectionBadgeValueFlow: Flow<BadgeValue?> =
        getPointStampCollectionBadgeValueFlowUseCase()

    private val isPointTransferDialogVisibleFlow: Flow<Boolean> =
        transferRepository.isDestinationDialogVisibleFlow()

    /**
     * combine emits nothing until each of the three flows has emitted at least once, so until then
     * collectors see the default OtherUiState; WhileSubscribed with no timeout stops the upstream
     * flows as soon as the last collector leaves.
     */
    val uiStateFlow: StateFlow<OtherUiState> =
        combine(
            messageBadgeValueFlow,
            pointStampCollectionBadgeValueFlow,
            isPointTransferDialogVisibleFlow
        ) { messageBadgeValue, pointStampBadgeValue, isVisible ->
            OtherUiState(
                messageBadgeValue,
                pointStampBadgeValue,
                isVisible,
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = OtherUiState()
        )

    fun onPointTransferDestinationDialogDismiss() {
        // Launched in viewModelScope, so the suspending write is cancelled if the ViewModel is
        // cleared before it finishes.
        viewModelScope.launch {
            transferRepository.setDestinationDialogVisible(false)
        }
    }
}
