/*
 * Drives a login screen that shows exchange points and obtains an authorization URL, keeping the
 * screen data in one state flow plus two one-shot event flows. load and onLogin set a loading
 * state, call the repository in viewModelScope and, on failure, record an error reason while
 * leaving the loading state in place. onRetry later reads that leftover loading state to rerun the
 * interrupted call, while onErrorDialogDismiss clears it. The URL and exit events go out on shared
 * flows with no replay, so the screen must be collecting them to receive them.
 */
package jp.lorvizo.townwifi.screen.aeonmobile

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.AeonMobileRepository
import jp.lorvizo.townwifi.data.repository.extensions.toAeonMobileError
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason
import jp.lorvizo.townwifi.ui.content.aeonmobile.AeonMobileLoginUiState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AeonMobileLoginViewModel @Inject constructor(private val repository: AeonMobileRepository) :
    ViewModel() {

    /**
     * Holds the content, the loading step in progress and any error reason; a non-null
     * loadingState after a failure marks which call to repeat.
     */
    private val _uiStateFlow = MutableStateFlow(AeonMobileLoginUiState())
    val uiStateFlow = _uiStateFlow.asStateFlow()

    /**
     * The single buffer slot lets an emission complete without waiting on a slow collector; with
     * no collector the URL is dropped.
     */
    private val _urlFlow = MutableSharedFlow<String>(
        extraBufferCapacity = 1
    )
    val urlFlow = _urlFlow.asSharedFlow()

    private val _exitFlow = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1
    )
    val exitFlow = _exitFlow.asSharedFlow()

    /**
     * Resumes whatever step the starting state marks as loading; nothing runs if it has none.
     */
    init {
        _uiStateFlow.value
            .loadingState?.let {
                retry(it)
            }
    }

    /**
     * Clears both loading and error, so a later onRetry falls back to Initializing. For example,
     * dismissing NoValidLines over Initial content yields Error(NoValidLines) and then an exit
     * event.
     */
    fun onErrorDialogDismiss(reason: AeonMobileErrorReason) {
        // Keep the current content unless nothing has been shown yet
        val contentState = _uiStateFlow.value.contentState
            .takeUnless { it is AeonMobileLoginUiState.ContentState.Initial }
            ?: AeonMobileLoginUiState.ContentState.Error(reason)
        _uiStateFlow.update {
            it.copy(
                contentState = contentState,
                loadingState = null,
                errorReason = null
            )
        }
        // tryEmit does not suspend, so it relies on the buffer slot to deliver the event.
        if (reason == AeonMobileErrorReason.NoValidLines) {
            _exitFlow.tryEmit(Unit)
        }
    }

    fun onRetry() {
        _uiStateFlow.update {
            it.copy(
                contentState = it.contentState,
                loadingState = it.loadingState,
                errorReason = null
            )
        }
        // Example: a failed refresh leaves loadingState as Refreshing, so this reruns
        // load(Refreshing); with no loading state left it starts again from Initializing.
        retry(_uiStateFlow.value.loadingState ?: AeonMobileLoginUiState.LoadingState.Initializing)
    }

    // Repeats the operation that was interrupted in the given loading state
    private fun retry(loadingState: AeonMobileLoginUiState.LoadingState) {
        // Any other loading state is ignored.
        when (loadingState) {
            AeonMobileLoginUiState.LoadingState.Initializing,
            AeonMobileLoginUiState.LoadingState.Refreshing -> load(loadingState)
            AeonMobileLoginUiState.LoadingState.LoggingIn -> onLogin()
            else -> {}
        }
    }

    fun onRefresh() {
        load(AeonMobileLoginUiState.LoadingState.Refreshing)
    }

    private fun load(loadingState: AeonMobileLoginUiState.LoadingState) {
        _uiStateFlow.update {
            it.copy(
                contentState = it.contentState,
                loadingState = loadingState,
                errorReason = it.errorReason
            )
        }
        viewModelScope.launch {
            // On failure the loading state stays set so the error can be retried; on success the
            // points replace the content and loading ends.
            repository.getExchangePoints().fold({ error ->
                _uiStateFlow.update {
                    it.copy(
                        contentState = it.contentState,
                        loadingState = it.loadingState,
                        errorReason = error.reason
                    )
                }
            }, { points ->
                _uiStateFlow.update {
                    it.copy(
                        contentState = AeonMobileLoginUiState.ContentState.Loaded(points),
                        loadingState = null,
                        errorReason = it.errorReason
                    )
                }
            })
        }
    }

    /**
     * Failure leaves LoggingIn set, so onRetry calls this method again.
     */
    fun onLogin() {
        _uiStateFlow.update {
            it.copy(
                contentState = it.contentState,
                loadingState = AeonMobileLoginUiState.LoadingState.LoggingIn,
                errorReason = it.errorReason
            )
        }

        viewModelScope.launch {
            repository.issueAuthUrl().mapLeft { it.toAeonMobileError(null) }
                .fold({ error ->
                    _uiStateFlow.update {
                        it.copy(
                            contentState = it.contentState,
                            loadingState = it.loadingState,
                            errorReason = error.reason
                        )
                    }
                }, {
                    // The URL is sent before loading is cleared; if emit suspends, LoggingIn stays
                    // shown until it returns.
                    _urlFlow.emit(it)
                    _uiStateFlow.update {
                        it.copy(
                            contentState = it.contentState,
                            loadingState = null,
                            errorReason = it.errorReason
                        )
                    }
                })
        }
    }
}
