/*
 * Drives the point-spend history screen. It loads histories from the repository into a saved UI
 * state, and it looks up a detail URL when the user picks an entry. The action in progress is
 * stored in loadingState, so onReady can repeat it after the state is restored, and retry maps it
 * back to load or navigateToDetail. A failure only sets reason and leaves loadingState unchanged,
 * so onRetry repeats the same action and onErrorDismiss ends it. URLs leave through urlFlow as
 * one-off events.
 */
package jp.lorvizo.townwifi.screen.point.spend.history

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.PointSpendRepository
import jp.lorvizo.townwifi.model.PointSpendHistory
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.point.spend.history.PointSpendHistoryUiState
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
class PointSpendHistoryViewModel @Inject constructor(
    private val repository: PointSpendRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * There is no replay, so a URL emitted while nothing collects is lost. The one-slot buffer
     * lets emit return without waiting on a slow collector.
     */
    private val _urlFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val urlFlow: SharedFlow<String> = _urlFlow.asSharedFlow()

    /**
     * The state is held through SavedStateHandle, so loadingState survives recreation, and onReady
     * depends on that.
     */
    private val _uiStateFlow by savedStateHandle.saveable {
        MutableStateFlow(PointSpendHistoryUiState())
    }
    val uiStateFlow: StateFlow<PointSpendHistoryUiState> = _uiStateFlow.asStateFlow()

    /**
     * Reruns whatever action the stored loadingState records. An Idle state does nothing.
     */
    fun onReady() {
        retry(_uiStateFlow.value.loadingState)
    }

    /**
     * Refreshing is set before load so that, if the state is restored mid-load, onReady starts the
     * load again.
     */
    fun onRefresh() {
        _uiStateFlow.update {
            it.copy(loadingState = PointSpendHistoryUiState.LoadingState.Refreshing)
        }
        load()
    }

    fun onDetail(history: PointSpendHistory) {
        _uiStateFlow.update {
            it.copy(loadingState = PointSpendHistoryUiState.LoadingState.NavigatingToDetail(history))
        }
        navigateToDetail(history)
    }

    fun onPovoCodeExpiredDialogDismiss() {
        _uiStateFlow.update { state ->
            state.copy(isPovoCodeExpired = false)
        }
    }

    /**
     * For example, NavigatingToDetail(h) reruns the URL lookup for h, while Idle becomes Reloading
     * and loads the histories again. Clearing reason removes the shown error.
     */
    fun onRetry() {
        _uiStateFlow.value.let { (loadingState) ->
            val newLoadingState =
                loadingState.takeIf { it != PointSpendHistoryUiState.LoadingState.Idle }
                    ?: PointSpendHistoryUiState.LoadingState.Reloading
            _uiStateFlow.update { current ->
                current.copy(loadingState = newLoadingState, reason = null)
            }
            retry(newLoadingState)
        }
    }

    /**
     * Content that was already shown is kept. Only when nothing was ever loaded (Initial) does the
     * screen switch to Error content holding this reason.
     */
    fun onErrorDismiss(reason: PointErrorReason) {
        _uiStateFlow.update { state ->
            state.copy(
                loadingState = PointSpendHistoryUiState.LoadingState.Idle,
                contentState = state.contentState.takeIf { it !is PointSpendHistoryUiState.ContentState.Initial }
                    ?: PointSpendHistoryUiState.ContentState.Error(reason),
                reason = null,
            )
        }
    }

    private fun retry(loadingState: PointSpendHistoryUiState.LoadingState) {
        when (loadingState) {
            is PointSpendHistoryUiState.LoadingState.Initializing,
            is PointSpendHistoryUiState.LoadingState.Refreshing,
            is PointSpendHistoryUiState.LoadingState.Reloading,
            -> load()
            is PointSpendHistoryUiState.LoadingState.Idle -> Unit
            is PointSpendHistoryUiState.LoadingState.NavigatingToDetail ->
                navigateToDetail(loadingState.history)
        }
    }

    /**
     * A failure sets only reason and keeps loadingState, so onRetry repeats this load. A success
     * replaces the content and returns to Idle.
     */
    private fun load() {
        viewModelScope.launch {
            when (val either = repository.getHistories()) {
                is Either.Left ->
                    _uiStateFlow.update { it.copy(reason = either.value.reason) }
                is Either.Right ->
                    _uiStateFlow.update {
                        it.copy(
                            loadingState = PointSpendHistoryUiState.LoadingState.Idle,
                            contentState = PointSpendHistoryUiState.ContentState.Loaded(
                                histories = either.value,
                            ),
                        )
                    }
            }
        }
    }

    private fun navigateToDetail(history: PointSpendHistory) {
        viewModelScope.launch {
            val url = when (val either = repository.getHistoryUrl(history)) {
                is Either.Right -> either.value
                is Either.Left -> {
                    _uiStateFlow.update { state ->
                        state.copy(reason = either.value.reason)
                    }
                    return@launch
                }
            }
            // A null URL is never emitted. For a history with isPovo set, the step below shows the
            // expired-code dialog instead.
            if (url != null) {
                _urlFlow.emit(url)
            }
            _uiStateFlow.update { state ->
                state.copy(
                    loadingState = PointSpendHistoryUiState.LoadingState.Idle,
                    isPovoCodeExpired = (history.isPovo && url == null),
                )
            }
        }
    }
}
