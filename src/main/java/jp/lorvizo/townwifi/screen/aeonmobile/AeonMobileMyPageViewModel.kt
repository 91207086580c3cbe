/*
 * Runs a my-page screen. It holds the screen state in a StateFlow and sends one-shot events
 * through SharedFlows: login needed, a URL to open, exchange done, and exit. Loading, exchanging
 * and logging out each set a loadingState before they launch a repository call. On failure only
 * errorReason is set, so the pending loadingState stays and onRetry can run that same operation
 * again through retry. A successful exchange or logout then calls load. Call onScreenStarted with
 * a screen-bound scope so the point-interest flag keeps updating.
 */
package jp.lorvizo.townwifi.screen.aeonmobile

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.lorvizo.townwifi.data.repository.AeonMobileRepository
import jp.lorvizo.townwifi.data.repository.PointInterestRepository
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason
import jp.lorvizo.townwifi.ui.content.aeonmobile.AeonMobileMyPageUiState
import jp.lorvizo.townwifi.util.Either
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AeonMobileMyPageViewModel @Inject constructor(
    private val repository: AeonMobileRepository,
    private val pointInterestRepository: PointInterestRepository,
) : ViewModel() {

    private val _uiStateFlow = MutableStateFlow(AeonMobileMyPageUiState())
    val uiStateFlow: StateFlow<AeonMobileMyPageUiState> = _uiStateFlow.asStateFlow()

    /**
     * The single buffer slot lets tryEmit succeed without suspending while a collector is busy.
     * With no replay, events sent while nobody collects are not kept.
     */
    private val _loginFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val loginFlow: SharedFlow<Unit> = _loginFlow.asSharedFlow()

    private val _urlFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val urlFlow: SharedFlow<String> = _urlFlow.asSharedFlow()

    private val _exchangedFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val exchangedFlow: SharedFlow<Unit> = _exchangedFlow.asSharedFlow()

    private val _exitFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val exitFlow: SharedFlow<Unit> = _exitFlow.asSharedFlow()

    init {
        // If the default state already marks an operation as loading, it starts at once. Otherwise
        // nothing is fetched until onRefresh or onRetry runs.
        _uiStateFlow.value.loadingState?.also { retry(it) }
    }

    fun onScreenStarted(coroutineScope: CoroutineScope) {
        pointInterestRepository.isEnabledFlow().onEach { isEnabled ->
            _uiStateFlow.update { uiState -> uiState.copy(isPointInterestEnabled = isEnabled) }
        }.launchIn(coroutineScope)
    }

    fun onErrorDialogDismiss(reason: AeonMobileErrorReason) {
        // Content that was already loaded stays on screen. Only a screen still at Initial is
        // replaced by Error(reason). Clearing loadingState drops the pending operation, so a later
        // onRetry falls back to Initializing.
        val contentState = _uiStateFlow.value.contentState.takeIf {
            it !is AeonMobileMyPageUiState.ContentState.Initial
        } ?: AeonMobileMyPageUiState.ContentState.Error(reason)
        _uiStateFlow.update {
            it.copy(contentState = contentState, loadingState = null, errorReason = null)
        }
        // This reason also closes the screen, after the state has been updated.
        if (reason == AeonMobileErrorReason.NoValidLines) {
            _exitFlow.tryEmit(Unit)
        }
    }

    fun onRetry() {
        // Clearing errorReason first hides the error before the failed operation is replayed. For
        // example, a failed Exchanging(50) runs exchange(50) again.
        _uiStateFlow.update { it.copy(errorReason = null) }
        retry(
            _uiStateFlow.value.loadingState ?: AeonMobileMyPageUiState.LoadingState.Initializing
        )
    }

    private fun retry(loadingState: AeonMobileMyPageUiState.LoadingState) {
        when (loadingState) {
            is AeonMobileMyPageUiState.LoadingState.Initializing,
            is AeonMobileMyPageUiState.LoadingState.Reloading,
            is AeonMobileMyPageUiState.LoadingState.Refreshing -> load(loadingState)
            is AeonMobileMyPageUiState.LoadingState.Exchanging -> exchange(loadingState.points)
            is AeonMobileMyPageUiState.LoadingState.LoggingOut -> onLogout()
        }
    }

    fun onRefresh() {
        load(AeonMobileMyPageUiState.LoadingState.Refreshing)
    }

    private fun load(loadingState: AeonMobileMyPageUiState.LoadingState) {
        _uiStateFlow.update { it.copy(loadingState = loadingState) }
        viewModelScope.launch {
            // On Left, loadingState is left set on purpose so that onRetry knows which operation
            // to repeat.
            when (val result = repository.getStatus()) {
                is Either.Left -> {
                    _uiStateFlow.update { it.copy(errorReason = result.value.reason) }
                }
                is Either.Right -> {
                    // A null status means no logged-in session. The login event is sent and
                    // loading ends, but contentState is left as it was.
                    if (result.value != null) {
                        repository.setConnected(true)
                        _uiStateFlow.update {
                            it.copy(
                                contentState = AeonMobileMyPageUiState.ContentState.Loaded(
                                    result.value
                                ),
                                loadingState = null,
                            )
                        }
                    } else {
                        _loginFlow.emit(Unit)
                        _uiStateFlow.update { it.copy(loadingState = null) }
                    }
                }
            }
        }
    }

    fun onDetail() {
        // Nothing is emitted unless the content is Loaded and both status and detailLink are
        // non-null.
        val contentState = _uiStateFlow.value.contentState
            .takeIf { it is AeonMobileMyPageUiState.ContentState.Loaded }
        (contentState as? AeonMobileMyPageUiState.ContentState.Loaded)
            ?.status?.detailLink?.also { _urlFlow.tryEmit(it) }
    }

    fun onExchange() {
        val contentState = _uiStateFlow.value.contentState
            .takeIf { it is AeonMobileMyPageUiState.ContentState.Loaded }
        (contentState as? AeonMobileMyPageUiState.ContentState.Loaded)?.status?.also {
            // The points come from the loaded status, and exchange records them in
            // Exchanging(points) so a retry sends the same amount.
            exchange(it.exchangePoints)
        }
    }

    private fun exchange(points: Int) {
        _uiStateFlow.update {
            it.copy(loadingState = AeonMobileMyPageUiState.LoadingState.Exchanging(points))
        }
        viewModelScope.launch {
            when (val result = repository.exchangePoints(points)) {
                is Either.Left -> {
                    _uiStateFlow.update { it.copy(errorReason = result.value.reason) }
                }
                is Either.Right -> {
                    // load sets Reloading right away and only launches its fetch. exchangedFlow
                    // therefore fires before the reload finishes, not after it.
                    _uiStateFlow.update { it.copy(loadingState = null) }
                    load(AeonMobileMyPageUiState.LoadingState.Reloading)
                    _exchangedFlow.emit(Unit)
                }
            }
        }
    }

    fun onLogout() {
        _uiStateFlow.update {
            it.copy(loadingState = AeonMobileMyPageUiState.LoadingState.LoggingOut)
        }
        viewModelScope.launch {
            // On failure, loadingState stays LoggingOut, so onRetry calls onLogout again.
            when (val result = repository.logout()) {
                is Either.Left -> {
                    _uiStateFlow.update { it.copy(errorReason = result.value.reason) }
                }
                is Either.Right -> {
                    _uiStateFlow.update {
                        // Resetting to Initial means a failed reload that is dismissed shows Error
                        // instead of the logged-out user's old data.
                        it.copy(contentState = AeonMobileMyPageUiState.ContentState.Initial)
                    }
                    // After a logout, getStatus is expected to return null, which sends the login
                    // event through loginFlow.
                    load(AeonMobileMyPageUiState.LoadingState.Initializing)
                }
            }
        }
    }
}
