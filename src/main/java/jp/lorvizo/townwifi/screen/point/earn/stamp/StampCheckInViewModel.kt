/*
 * Holds the stamp check-in screen state in one StateFlow and changes it through two operations:
 * loading the check-in through the update use case, and acquiring a stamp for the loaded locality.
 * loadingState records which operation is running. After a failed acquire it stays set, so onRetry
 * can repeat that operation; onErrorDismiss clears it. The screen calls onScreenStarted with its
 * own scope, which loads once when idle and loads again on each invalidation signal.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.domain.usecase.stamp.AcquireCheckInStampUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.GetStampCheckInInvalidationFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.UpdateStampCheckInUseCase
import jp.lorvizo.townwifi.model.StampCheckIn
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampCheckInUiState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampCheckInUiState.LoadingState.Loading
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StampCheckInViewModel @Inject constructor(
    private val getInvalidationFlowUseCase: GetStampCheckInInvalidationFlowUseCase,
    private val updateUseCase: UpdateStampCheckInUseCase,
    private val acquireUseCase: AcquireCheckInStampUseCase,
) : ViewModel() {

    private val _uiStateFlow = MutableStateFlow(StampCheckInUiState())
    val uiStateFlow: StateFlow<StampCheckInUiState> = _uiStateFlow.asStateFlow()

    init {
        // Resumes an operation if the initial state already carries a loadingState. uiState is a
        // getter over _uiStateFlow, so reading it here works even though it is declared further
        // down.
        uiState.loadingState?.let { retry(it) }
    }

    private val uiState get() = _uiStateFlow.value

    fun onScreenStarted(coroutineScope: CoroutineScope) {
        if (uiState.loadingState == null) {
            load(StampCheckInUiState.LoadingState.Reloading)
        }
        // The invalidation collection runs in the caller's scope, not viewModelScope, so it stops
        // when that scope ends. Any emission that arrives while a load or acquire is running is
        // ignored.
        getInvalidationFlowUseCase()
            .onEach {
                if (uiState.loadingState == null) {
                    load(StampCheckInUiState.LoadingState.Invalidating)
                }
            }
            .launchIn(coroutineScope)
    }

    fun onReload() {
        load(StampCheckInUiState.LoadingState.Reloading)
    }

    fun onAcquire() {
        (uiState.checkIn as? StampCheckIn.Loaded)?.locality?.let { acquire(it) }
    }

    fun onRetry() {
        // Only the error is cleared and loadingState is kept, so an Acquiring state left by a
        // failed acquire runs acquire again for the same locality.
        _uiStateFlow.update { it.copy(errorReason = null) }
        uiState.loadingState?.let { retry(it) }
    }

    private fun retry(loadingState: StampCheckInUiState.LoadingState) {
        when (loadingState) {
            is Loading -> load(loadingState)
            is StampCheckInUiState.LoadingState.Acquiring -> acquire(loadingState.locality)
        }
    }

    fun onErrorDismiss() {
        _uiStateFlow.update { it.copy(loadingState = null, errorReason = null) }
    }

    private fun load(loadingState: Loading) {
        _uiStateFlow.update { it.copy(loadingState = loadingState) }
        viewModelScope.launch {
            // previous is read when the coroutine runs. The returned check-in replaces the old
            // one, and loadingState goes back to null to end the load.
            val checkIn = updateUseCase(
                previous = uiState.checkIn,
                force = loadingState.isForce,
            )
            _uiStateFlow.update { it.copy(checkIn = checkIn, loadingState = null) }
        }
    }

    private fun acquire(locality: String) {
        _uiStateFlow.update {
            it.copy(loadingState = StampCheckInUiState.LoadingState.Acquiring(locality))
        }
        viewModelScope.launch {
            // On Left, only errorReason is set and loadingState stays Acquiring so the acquire can
            // be retried. On Right, the check-in becomes Loaded with the returned status and
            // loading ends.
            when (val result = acquireUseCase(locality)) {
                is Either.Left -> _uiStateFlow.update { it.copy(errorReason = result.value) }
                is Either.Right -> _uiStateFlow.update {
                    it.copy(
                        checkIn = StampCheckIn.Loaded(
                            locality = locality,
                            status = result.value.checkInStatus,
                        ),
                        loadingState = null,
                    )
                }
            }
        }
    }
}
