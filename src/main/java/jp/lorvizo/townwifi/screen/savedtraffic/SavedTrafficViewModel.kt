/*
 * Holds the saved-traffic screen state. It fetches last month's saved traffic once at creation and
 * again on retry or refresh. Once the screen has started, it combines that result with the live
 * stream of this month's traffic into a summary shown as loaded content. Failures only set an
 * error reason, and the matching loading state stays until the error is dismissed. Share requests
 * pass straight through as one-off events.
 */
package jp.lorvizo.townwifi.screen.savedtraffic

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.domain.usecase.traffic.GetLastMonthSavedTrafficUseCase
import jp.lorvizo.townwifi.domain.usecase.traffic.GetThisMonthSavedTrafficFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.traffic.SummarizeSavedTrafficUseCase
import jp.lorvizo.townwifi.model.SavedTrafficSummary
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.ui.content.savedtraffic.SavedTrafficShareContent
import jp.lorvizo.townwifi.ui.content.savedtraffic.SavedTrafficUiState
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SavedTrafficViewModel @Inject constructor(
    private val getLastMonthSavedTrafficUseCase: GetLastMonthSavedTrafficUseCase,
    private val getThisMonthSavedTrafficFlowUseCase: GetThisMonthSavedTrafficFlowUseCase,
    private val summarizeSavedTrafficUseCase: SummarizeSavedTrafficUseCase,
) : ViewModel() {
    private val _uiStateFlow = MutableStateFlow(SavedTrafficUiState())

    val uiStateFlow: StateFlow<SavedTrafficUiState> = _uiStateFlow.asStateFlow()

    /**
     * Has no replay and no buffer, so content emitted while nothing is collecting is dropped
     * rather than delivered later.
     */
    private val _shareContentFlow = MutableSharedFlow<SavedTrafficShareContent>()

    val shareContentFlow: SharedFlow<SavedTrafficShareContent> = _shareContentFlow.asSharedFlow()

    /**
     * Stays null until the first successful load, and each later success replaces it. Because a
     * StateFlow skips equal values, an identical result does not restart the this-month
     * subscription.
     */
    private val lastMonthSavedTrafficFlow = MutableStateFlow<SavedTrafficSummary.LastMonth?>(null)

    private val contentStateFlow: Flow<SavedTrafficUiState.ContentState> = lastMonthSavedTrafficFlow.transformLatest { lastMonth ->
        if (lastMonth != null) {
            emitAll(
                getThisMonthSavedTrafficFlowUseCase().map { thisMonth ->
                    SavedTrafficUiState.ContentState.Loaded(
                        summary = summarizeSavedTrafficUseCase(
                            thisMonth = thisMonth,
                            lastMonth = lastMonth,
                        )
                    )
                }
            )
        } else {
            // Nothing loaded for last month yet
            emitAll(
                flowOf(
                    SavedTrafficUiState.ContentState.Initial
                )
            )
        }
    }

    init {
        // Starts fetching as soon as the ViewModel exists, before onScreenStarted is called.
        load()
    }

    fun onScreenStarted(coroutineScope: CoroutineScope) {
        // Collection runs in the caller's scope and stops when that scope is cancelled, and each
        // call starts another collector. filterNotNull waits for the first successful load.
        // transformLatest cancels the old this-month subscription whenever a new last-month value
        // arrives.
        lastMonthSavedTrafficFlow
            .filterNotNull()
            .transformLatest { lastMonth ->
                emitAll(
                    getThisMonthSavedTrafficFlowUseCase()
                        .map { thisMonth ->
                            summarizeSavedTrafficUseCase(
                                thisMonth = thisMonth,
                                lastMonth = lastMonth
                            )
                        }
                )
            }
            .onEach { summary ->
                _uiStateFlow.update {
                    // Replaces only the content, leaving loadingState and errorReason as they are.
                    it.copy(
                        contentState = SavedTrafficUiState.ContentState.Loaded(
                            summary = summary
                        )
                    )
                }
            }
            .launchIn(coroutineScope)
    }

    fun onRetry() {
        // An Idle state becomes Retrying. Any other state is kept, so a failed refresh retried
        // from Refreshing stays Refreshing.
        val loadingState = _uiStateFlow.value.loadingState
            .takeIf { it !is SavedTrafficUiState.LoadingState.Idle }
            ?: SavedTrafficUiState.LoadingState.Retrying
        // Clears the error before reloading so the error UI hides while the request runs.
        _uiStateFlow.update {
            it.copy(
                loadingState = loadingState,
                errorReason = null
            )
        }
        load()
    }

    fun onErrorDismiss(reason: ApiErrorReason) {
        // If nothing was ever loaded (Initial), dismissing turns the content into Error carrying
        // the reason. Loaded content is kept as it is.
        val contentState = _uiStateFlow.value.contentState
            .takeIf { it !is SavedTrafficUiState.ContentState.Initial }
            ?: SavedTrafficUiState.ContentState.Error(
                reason = reason
            )
        _uiStateFlow.update {
            it.copy(
                loadingState = SavedTrafficUiState.LoadingState.Idle,
                contentState = contentState,
                errorReason = null
            )
        }
    }

    fun onRefresh() {
        // Only a successful load resets this to Idle. After a failure it stays Refreshing until
        // onErrorDismiss runs.
        _uiStateFlow.update {
            it.copy(loadingState = SavedTrafficUiState.LoadingState.Refreshing)
        }
        load()
    }

    fun onShare(content: SavedTrafficShareContent) {
        // Launched because emit suspends until current subscribers take the value.
        viewModelScope.launch {
            _shareContentFlow.emit(content)
        }
    }

    private fun load() {
        viewModelScope.launch {
            when (val result = getLastMonthSavedTrafficUseCase()) {
                is Either.Left -> {
                    // Only errorReason changes here, so Retrying or Refreshing remains visible
                    // alongside the error.
                    val reason = result.value.reason
                    _uiStateFlow.update {
                        it.copy(
                            errorReason = reason
                        )
                    }
                }

                is Either.Right -> {
                    // Pushing the new value restarts the summary collection started in
                    // onScreenStarted.
                    lastMonthSavedTrafficFlow.value = result.value
                    _uiStateFlow.update {
                        it.copy(loadingState = SavedTrafficUiState.LoadingState.Idle)
                    }
                }
            }
        }
    }
}
