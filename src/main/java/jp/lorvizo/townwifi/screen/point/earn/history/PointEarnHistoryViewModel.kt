/*
 * Holds the point earn history screen state in a StateFlow restored from the SavedStateHandle, and
 * routes user actions into loads that run one at a time. Ready, refresh, retry and month selection
 * each go through load, which records a loading state, cancels the previous job and asks the
 * repository for one month's result. A success replaces the content, clears loadingState and picks
 * a selected date. A failure only sets errorReason, so loadingState stays set for a later retry.
 * Dismissing an error clears loading and turns the error into content only when nothing has loaded
 * yet.
 */
package jp.lorvizo.townwifi.screen.point.earn.history

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.PointEarnRepository
import jp.lorvizo.townwifi.model.error.PointEarnHistoryErrorReason
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.point.earn.history.PointEarnHistoryUiState
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.joda.time.LocalDate
import org.joda.time.YearMonth

@HiltViewModel
class PointEarnHistoryViewModel @Inject constructor(
    private val repository: PointEarnRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The state is kept through saveable, so a loadingState restored while still non-null lets
     * onReady resume that interrupted load.
     */
    private val _uiStateFlow: MutableStateFlow<PointEarnHistoryUiState> by
        savedStateHandle.saveable {
            MutableStateFlow(PointEarnHistoryUiState())
        }
    val uiStateFlow = _uiStateFlow.asStateFlow()

    private var loadJob: Job? = null

    fun onReady() {
        // Starts a load only when a loading state is pending; a null value leaves the screen
        // unchanged.
        _uiStateFlow.value.loadingState?.let { load(it) }
    }

    fun onRefresh() = load(PointEarnHistoryUiState.LoadingState.Refreshing)

    fun onRetry() {
        _uiStateFlow.update { it.copy(errorReason = null) }
        // A failed load leaves loadingState set, so retry repeats that same request; Initializing
        // is used only when no loading state remains.
        retry(uiStateFlow.value.loadingState ?: PointEarnHistoryUiState.LoadingState.Initializing)
    }

    fun onErrorDismiss(reason: PointEarnHistoryErrorReason) {
        // The snapshot is read before the update, so the fallback decision uses the content as it
        // was when the error was dismissed.
        val state = _uiStateFlow.value
        _uiStateFlow.update {
            it.copy(
                loadingState = null,
                // Without any loaded content, the dismissed error is shown as the content instead
                contentState = state.contentState
                    .takeUnless { content -> content is PointEarnHistoryUiState.ContentState.Initial }
                    ?: PointEarnHistoryUiState.ContentState.Error(
                        reason = when (reason) {
                            is PointEarnHistoryErrorReason.General -> reason.cause
                            is PointEarnHistoryErrorReason.OutOfRange -> PointErrorReason.General()
                        }
                    ),
                errorReason = null,
            )
        }
    }

    fun onMonthSelect(month: YearMonth) {
        load(PointEarnHistoryUiState.LoadingState.Loading(month))
    }

    fun onDateSelect(date: LocalDate) {
        _uiStateFlow.update { it.copy(selectedDate = date) }
    }

    fun onHintClick() = _uiStateFlow.update { it.copy(isHintDialogVisible = true) }

    fun onHintDialogDismiss() = _uiStateFlow.update { it.copy(isHintDialogVisible = false) }

    private fun retry(loadingState: PointEarnHistoryUiState.LoadingState) {
        when (loadingState) {
            is PointEarnHistoryUiState.LoadingState.Initializing,
            is PointEarnHistoryUiState.LoadingState.Refreshing,
            -> load(loadingState)

            is PointEarnHistoryUiState.LoadingState.Loading -> load(loadingState)
        }
    }

    private fun load(loadingState: PointEarnHistoryUiState.LoadingState) {
        _uiStateFlow.update { it.copy(loadingState = loadingState) }
        // Cancelling the earlier job means the latest request wins. The ensureActive check after
        // the repository call stops a cancelled job from writing a stale result.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // An explicit Loading request supplies the month; otherwise the month of the loaded
            // result is used. If neither exists, as on a first load, null is passed.
            val month = (loadingState as? PointEarnHistoryUiState.LoadingState.Loading)?.month
                ?: (_uiStateFlow.value.contentState as? PointEarnHistoryUiState.ContentState.Loaded)?.result?.month
            when (val result = repository.getHistoryResult(month).also { ensureActive() }) {
                is Either.Left -> {
                    val error = result.value
                    // Only the error is set here; existing content and loadingState are kept.
                    _uiStateFlow.update { it.copy(errorReason = error.reason) }
                }
                is Either.Right -> {
                    val data = result.value
                    _uiStateFlow.update {
                        it.copy(
                            loadingState = null,
                            contentState = PointEarnHistoryUiState.ContentState.Loaded(result = data),
                            selectedDate = minOf(
                                data.today,
                                data.month.toLocalDate(1).dayOfMonth().withMaximumValue(),
                            ),
                        )
                    }
                }
            }
        }
    }
}
