/*
 * Loads the interest details for the point-earning screen from PointInterestRepository into a UI
 * state flow that is kept in SavedStateHandle. That state tracks a pending loading kind, the shown
 * content, a pending error and two expand toggles. onReady, onRefresh and onRetry all go through
 * load, and onErrorDismiss turns a pending error into final state. A not-target result is sent on
 * cancelFlow instead of changing state.
 */
package jp.lorvizo.townwifi.screen.point.earn.interest

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.PointInterestRepository
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.error.PointInterestErrorReason
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.point.earn.interest.PointEarnInterestUiState
import jp.lorvizo.townwifi.ui.content.point.earn.interest.PointEarnInterestUiState.ContentState
import jp.lorvizo.townwifi.ui.content.point.earn.interest.PointEarnInterestUiState.LoadingState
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
class PointEarnInterestViewModel @Inject constructor(
    private val repository: PointInterestRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Because loadingState is saved with the rest, a load that was running when the state was
     * saved is found again by onReady.
     */
    private val _uiStateFlow: MutableStateFlow<PointEarnInterestUiState> by savedStateHandle.saveable {
        MutableStateFlow(PointEarnInterestUiState())
    }
    val uiStateFlow: StateFlow<PointEarnInterestUiState> = _uiStateFlow.asStateFlow()

    /**
     * The one-slot buffer lets tryEmit in load succeed without suspending while a collector is
     * still handling the previous signal.
     */
    private val _cancelFlow: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)
    val cancelFlow: SharedFlow<Unit> = _cancelFlow.asSharedFlow()

    fun onReady() {
        // Loads only when loadingState is non-null and reuses that kind, so a saved Refreshing
        // restarts as Refreshing.
        _uiStateFlow.value.loadingState?.let(::load)

        // Clears the new flag on every onReady, whatever the load result.
        viewModelScope.launch { repository.setNew(false) }
    }

    fun onRefresh() {
        load(PointEarnInterestUiState.LoadingState.Refreshing)
    }

    fun onRetry() {
        _uiStateFlow.update { it.copy(errorReason = null) }
        // A General failure leaves loadingState set, so a retry repeats the same kind; it falls
        // back to Initializing when nothing is pending.
        retry(uiStateFlow.value.loadingState ?: LoadingState.Initializing)
    }

    fun onErrorDismiss(reason: PointErrorReason) {
        // Keep already shown content; only an initial (empty) screen is replaced by the error.
        val contentState = _uiStateFlow.value.contentState.takeUnless { it is ContentState.Initial }
            ?: ContentState.Error(reason)
        // Clearing loadingState stops onReady from loading again.
        _uiStateFlow.update {
            it.copy(
                loadingState = null,
                contentState = contentState,
                errorReason = null,
            )
        }
    }

    fun onGrantPointsToggle() {
        _uiStateFlow.update { it.copy(isGrantPointsExpanded = !it.isGrantPointsExpanded) }
    }

    fun onConditionToggle() {
        _uiStateFlow.update { it.copy(isConditionExpanded = !it.isConditionExpanded) }
    }

    private fun retry(loadingState: LoadingState) {
        load(loadingState)
    }

    private fun load(loadingState: LoadingState) {
        _uiStateFlow.update {
            it.copy(
                loadingState = loadingState,
            )
        }

        // Each call starts another coroutine, and earlier ones are not cancelled.
        viewModelScope.launch {
            when (val either = repository.getInterest()) {
                is Either.Left -> {
                    // For General, the pending error is set and loadingState stays set; NotTarget
                    // only signals cancelFlow.
                    when (val reason = either.value.reason) {
                        is PointInterestErrorReason.General -> _uiStateFlow.update {
                            it.copy(errorReason = reason.cause)
                        }

                        is PointInterestErrorReason.NotTarget -> _cancelFlow.tryEmit(Unit)
                    }
                }

                is Either.Right -> {
                    // errorReason is left as it was on success.
                    _uiStateFlow.update {
                        it.copy(
                            loadingState = null,
                            contentState = ContentState.Loaded(either.value),
                        )
                    }
                }
            }
        }
    }
}
