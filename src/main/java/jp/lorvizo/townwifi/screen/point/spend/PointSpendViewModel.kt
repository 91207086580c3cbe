/*
 * Drives a point-spending screen: it loads spend data from the repository into a saved UI state,
 * reports an accepted transferred date, and resolves exchange URLs for navigation. Each user
 * action first writes a LoadingState naming the pending work, then starts it. Success returns the
 * state to Idle, while failure only sets reason and keeps that LoadingState, so onRetry can replay
 * the same work through retry. The state lives in savedStateHandle, so it can outlive the process.
 */
package jp.lorvizo.townwifi.screen.point.spend

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.PointSpendRepository
import jp.lorvizo.townwifi.domain.usecase.HandlePointPropertiesUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.UpdateTransferredDateUseCase
import jp.lorvizo.townwifi.model.PointSpendExchangeService
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.point.spend.PointSpendUiState
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.joda.time.LocalDate

@HiltViewModel
class PointSpendViewModel @Inject constructor(
    private val repository: PointSpendRepository,
    private val updateTransferredDateUseCase: UpdateTransferredDateUseCase,
    private val handlePointPropertiesUseCase: HandlePointPropertiesUseCase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * With no replay, a URL emitted while nothing collects is dropped; the one-slot buffer only
     * lets emit return at once when a single URL is still waiting for a collector.
     */
    private val _urlFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val urlFlow = _urlFlow.asSharedFlow()

    private val _uiStateFlow: MutableStateFlow<PointSpendUiState> by savedStateHandle.saveable {
        MutableStateFlow(PointSpendUiState())
    }
    val uiStateFlow = _uiStateFlow.asStateFlow()

    /**
     * Without a buffer, emit suspends until every collector takes the date, so load reaches Idle
     * only after that.
     */
    private val _transferredDateFlow = MutableSharedFlow<LocalDate>()
    val transferredDateFlow = _transferredDateFlow.asSharedFlow()

    /**
     * Replays whatever LoadingState is current, which can be one restored from saved state; Idle
     * does nothing.
     */
    fun onReady() = retry(uiStateFlow.value.loadingState)

    fun onRefresh() {
        _uiStateFlow.update { PointSpendUiState.LoadingState.Refreshing.let(it::copy) }
        load()
    }

    /**
     * Reloads only from Idle, so resuming while a load or navigation is in flight never starts a
     * second one.
     */
    fun onResume() {
        if (uiStateFlow.value.loadingState is PointSpendUiState.LoadingState.Idle) {
            _uiStateFlow.update { PointSpendUiState.LoadingState.Reloading.let(it::copy) }
            load()
        }
    }

    /**
     * Storing the navigation state before starting lets a failed URL lookup be retried as the same
     * navigation.
     */
    fun onPovoClick() {
        _uiStateFlow.update { PointSpendUiState.LoadingState.NavigatingToPovo.let(it::copy) }
        navigateToPovo()
    }

    fun onServiceClick(service: PointSpendExchangeService) {
        _uiStateFlow.update { service.let(PointSpendUiState.LoadingState::NavigatingToService).let(it::copy) }
        navigateToService(service)
    }

    /**
     * An Idle state has no pending work to replay, so it falls back to Reloading; any other state
     * is retried as it stands.
     */
    fun onRetry() {
        val loadingState = uiStateFlow.value.loadingState.takeUnless {
            it is PointSpendUiState.LoadingState.Idle
        } ?: PointSpendUiState.LoadingState.Reloading

        _uiStateFlow.update {
            it.copy(
                loadingState = loadingState,
                reason = null,
            )
        }

        retry(loadingState)
    }

    /**
     * If nothing has loaded yet (Initial), the dismissed reason becomes a full-screen Error;
     * previously loaded content is kept.
     */
    fun onErrorDismiss(reason: PointErrorReason) {
        _uiStateFlow.update {
            it.copy(
                loadingState = PointSpendUiState.LoadingState.Idle,
                contentState = it.contentState.takeUnless {
                    it is PointSpendUiState.ContentState.Initial
                } ?: PointSpendUiState.ContentState.Error(reason),
                reason = null,
            )
        }
    }

    private fun retry(loadingState: PointSpendUiState.LoadingState) {
        when (loadingState) {
            is PointSpendUiState.LoadingState.Idle -> Unit
            is PointSpendUiState.LoadingState.Initializing,
            is PointSpendUiState.LoadingState.Refreshing,
            is PointSpendUiState.LoadingState.Reloading,
            -> load()
            is PointSpendUiState.LoadingState.NavigatingToPovo -> navigateToPovo()
            is PointSpendUiState.LoadingState.NavigatingToService -> navigateToService(loadingState.service)
        }
    }

    private fun load() {
        viewModelScope.launch {
            val result = repository.get()
            // The properties use case sees only successful results, before the content is built
            // from them.
            if (result is Either.Right) {
                handlePointPropertiesUseCase(result.value)
            }

            val spend = when (result) {
                is Either.Left -> {
                    // Only reason changes, so loadingState still records the failed work for
                    // onRetry.
                    _uiStateFlow.update { it.copy(reason = result.value.reason) }
                    return@launch
                }
                is Either.Right -> result.value
            }

            // A date is emitted only when the use case returns true for it; a null date skips this
            // step.
            spend.lastTransferredDate?.let { date ->
                if (updateTransferredDateUseCase(date)) {
                    _transferredDateFlow.emit(date)
                }
            }

            _uiStateFlow.update {
                it.copy(
                    loadingState = PointSpendUiState.LoadingState.Idle,
                    contentState = PointSpendUiState.ContentState.Loaded(spend),
                )
            }
        }
    }

    private fun navigateToPovo() {
        navigateTo { repository.getExchangePovoUrl() }
    }

    private fun navigateToService(service: PointSpendExchangeService) {
        navigateTo { repository.getExchangeServiceUrl(service) }
    }

    /**
     * The lookup is shared by both navigation kinds; the URL is emitted before the state returns
     * to Idle.
     */
    private fun navigateTo(urlBuilder: suspend () -> Either<PointError, String>) {
        viewModelScope.launch {
            val url = when (val result = urlBuilder()) {
                is Either.Left -> {
                    _uiStateFlow.update { it.copy(reason = result.value.reason) }
                    return@launch
                }
                is Either.Right -> result.value
            }
            _urlFlow.emit(url)
            _uiStateFlow.update {
                it.copy(loadingState = PointSpendUiState.LoadingState.Idle)
            }
        }
    }
}
