/*
 * Holds the state behind the transfer error screen and runs reconnect attempts. The screen's
 * reason is read from the navigation arguments through TransferDestination.Error and seeds a UI
 * state flow built through savedStateHandle.saveable. Retry and reconnect both go through
 * reconnect(), which sets isReconnecting, calls the repository, and then either stores the
 * failure's reason or clears the flag and emits on finishFlow, which the screen turns into
 * navigating back.
 */
package jp.lorvizo.townwifi.screen.transfer

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.TransferRepository
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.transfer.TransferErrorUiState
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TransferErrorViewModel @Inject constructor(
    private val repository: TransferRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Read once at construction; later updates never change it, so the screen's title stays fixed
     * while errorReason carries reconnect failures.
     */
    private val reason = TransferDestination.Error(savedStateHandle).reason

    private val _uiStateFlow by savedStateHandle.saveable {
        MutableStateFlow(TransferErrorUiState(reason = reason))
    }
    val uiStateFlow: StateFlow<TransferErrorUiState> = _uiStateFlow.asStateFlow()

    // One buffer slot so tryEmit succeeds without a suspended collector
    private val _finishFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val finishFlow: SharedFlow<Unit> = _finishFlow.asSharedFlow()

    /**
     * Also clears isReconnecting, because a failed reconnect leaves it true.
     */
    fun onErrorDismiss() {
        _uiStateFlow.update { it.copy(isReconnecting = false, errorReason = null) }
    }

    fun onRetry() {
        // The old error is cleared before the new attempt starts, so it is not still shown while
        // the retry runs.
        _uiStateFlow.update { it.copy(errorReason = null) }
        reconnect()
    }

    fun onReconnect() {
        reconnect()
    }

    private fun reconnect() {
        // Set before the coroutine launches, so the UI shows the reconnecting state right away
        // rather than after the repository call.
        _uiStateFlow.update { it.copy(isReconnecting = true) }
        viewModelScope.launch {
            when (val either = repository.reconnect()) {
                is Either.Left -> _uiStateFlow.update {
                    // On failure, only errorReason changes, and it holds the new failure's reason,
                    // not the screen's reason.
                    it.copy(errorReason = either.value.reason)
                }
                is Either.Right -> {
                    // State is updated before the finish event, so isReconnecting is already false
                    // when the screen navigates back.
                    _uiStateFlow.update { it.copy(isReconnecting = false) }
                    _finishFlow.tryEmit(Unit)
                }
            }
        }
    }
}
