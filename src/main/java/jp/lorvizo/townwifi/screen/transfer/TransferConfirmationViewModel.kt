/*
 * Drives a transfer confirmation screen. It loads a reservation from the repository, tracks the
 * user's agreement, executes the transfer and turns failures into UI state or one-shot events. All
 * screen state is one MutableStateFlow obtained through savedStateHandle.saveable. Each load or
 * execute writes its loadingState before launching, and retry reads that value back to choose
 * between reloading and re-executing. Reserved errors and completion go out as SharedFlow events
 * rather than state.
 */
package jp.lorvizo.townwifi.screen.transfer

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.TransferRepository
import jp.lorvizo.townwifi.model.TransferReservation
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.error.TransferErrorReason
import jp.lorvizo.townwifi.model.error.TransferExecutionErrorReason
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.transfer.TransferConfirmationUiState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TransferConfirmationViewModel @Inject constructor(
    private val repository: TransferRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /*
     * エラー時のリトライ時に、LoadingStateに分岐点がある情報を保存する
     */
    private val _uiStateFlow by savedStateHandle.saveable {
        MutableStateFlow(TransferConfirmationUiState())
    }
    val uiStateFlow = _uiStateFlow.asStateFlow()

    /**
     * The one-slot buffer lets tryEmit succeed while a collector is still busy. There is no
     * replay, so an event emitted while nothing collects is dropped.
     */
    private val _reservedErrorReasonFlow =
        MutableSharedFlow<TransferErrorReason.Reserved>(
            extraBufferCapacity = 1
        )
    val reservedErrorReasonFlow = _reservedErrorReasonFlow.asSharedFlow()

    private val _completeFlow = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1
    )
    val completeFlow = _completeFlow.asSharedFlow()

    init {
        // A loadingState still present in the saved state means an operation was pending, so it is
        // resumed here with the same branch retry would take.
        _uiStateFlow.value.loadingState?.let { retry(it) }
    }

    fun onErrorDismiss(reason: PointErrorReason) {
        // Already-shown content is kept, and the error becomes the content only while the screen
        // is still Initial. For example, a Loaded reservation stays on screen after dismissal.
        val contentState = _uiStateFlow
            .value
            .contentState
            .takeIf { it !is TransferConfirmationUiState.ContentState.Initial }
            ?: TransferConfirmationUiState.ContentState.Error(reason)

        _uiStateFlow.update {
            it.copy(
                contentState = contentState,
                loadingState = null,
                errorCause = null
            )
        }
    }

    fun onRetry() {
        _uiStateFlow.update {
            it.copy(errorCause = null)
        }
        // With no recorded operation, retry falls back to a first-time load.
        retry(_uiStateFlow.value.loadingState ?: TransferConfirmationUiState.LoadingState.Initializing)
    }

    private fun retry(loadingState: TransferConfirmationUiState.LoadingState) {
        when (loadingState) {
            is TransferConfirmationUiState.LoadingState.Initializing,
            is TransferConfirmationUiState.LoadingState.Reloading,
            is TransferConfirmationUiState.LoadingState.Refreshing,
                ->  load(loadingState)

            is TransferConfirmationUiState.LoadingState.Executing ->
                onExecute(loadingState.reservation)
        }
    }

    fun onReload() =
        load(TransferConfirmationUiState.LoadingState.Reloading)

    fun onRefresh() =
        load(TransferConfirmationUiState.LoadingState.Refreshing)

    private fun load(loadingState: TransferConfirmationUiState.LoadingState) {
        // Recording loadingState before launching is what lets onRetry and init repeat this same
        // kind of load after a General error.
        _uiStateFlow.update {
            it.copy(loadingState = loadingState)
        }

        viewModelScope.launch {
            repository
                .reserve()
                .fold(
                    ifLeft = { handleTransferError(it.reason) },
                    ifRight = { reservation ->
                        _uiStateFlow.update {
                            it.copy(
                                contentState = TransferConfirmationUiState.ContentState.Loaded(reservation),
                                loadingState = null,
                                isAgreed = reservation.losePoints == 0
                            )
                        }
                    }
                )
        }
    }

    fun onAgreementChange(isAgreed: Boolean) {
        _uiStateFlow.update {
            it.copy(isAgreed = isAgreed)
        }
    }

    fun onExecute(reservation: TransferReservation) {
        // Executing carries the reservation, so a retry re-executes the same transferPointId
        // instead of reserving again.
        _uiStateFlow.update {
            it.copy(
                loadingState = TransferConfirmationUiState.LoadingState.Executing(reservation)
            )
        }

        viewModelScope.launch {
            repository
                .execute(reservation.transferPointId)
                .fold(
                    ifLeft = { error ->
                        when (val reason = error.reason) {
                            is TransferExecutionErrorReason.Inconsistent ->
                                _uiStateFlow.update {
                                    // Inconsistent replaces the content, clears loadingState so
                                    // retry falls back to Initializing, and withdraws agreement.
                                    it.copy(
                                        contentState = TransferConfirmationUiState.ContentState.Inconsistent,
                                        loadingState = null,
                                        isAgreed = false
                                    )
                                }

                            is TransferExecutionErrorReason.General ->
                                handleTransferError(reason.cause)
                        }
                    },
                    ifRight = {
                        repository.setDestinationDialogVisible(true)

                        _completeFlow.tryEmit(Unit)

                        _uiStateFlow.update {
                            // loadingState is cleared only after the completion event is emitted.
                            it.copy(loadingState = null)
                        }
                    }
                )
        }
    }

    private fun handleTransferError(reason: TransferErrorReason) {
        when (reason) {
            is TransferErrorReason.General -> {
                // loadingState is left as it was, so onRetry can rerun the failed load or
                // execution once errorCause is cleared.
                _uiStateFlow.update {
                    it.copy(
                        errorCause = reason.cause
                    )
                }
            }

            is TransferErrorReason.Reserved -> {
                // Clearing loadingState ends the operation for good: a later onRetry starts from
                // Initializing instead of repeating this call.
                _uiStateFlow.update {
                    it.copy(loadingState = null)
                }
                _reservedErrorReasonFlow.tryEmit(reason)
            }
        }
    }
}
