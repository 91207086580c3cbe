/*
 * Drives the offer screen's state. A saved-state-backed flow holds the loading, content and error
 * fields. Each UI callback adjusts these fields and may call load, which fetches a URL from the
 * repository. On success, a Loaded state with a fresh key replaces the content and loadingState is
 * cleared. On failure, only errorReason is set, so loadingState stays in place for a later retry
 * of the same kind.
 */
package jp.lorvizo.townwifi.screen.point.earn.offer

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.OfferRepository
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.point.earn.offer.OfferUiState
import jp.lorvizo.townwifi.ui.content.point.earn.offer.OfferUiState.ContentState
import jp.lorvizo.townwifi.ui.content.point.earn.offer.OfferUiState.LoadingState
import jp.lorvizo.townwifi.ui.content.point.earn.offer.OfferUiState.LoadingState.ErrorRefreshing
import jp.lorvizo.townwifi.ui.content.point.earn.offer.OfferUiState.LoadingState.ErrorRetrying
import jp.lorvizo.townwifi.ui.content.point.earn.offer.OfferUiState.LoadingState.Initializing
import jp.lorvizo.townwifi.ui.content.point.earn.offer.OfferUiState.LoadingState.Reloading
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class OfferViewModel @Inject constructor(
    private val repository: OfferRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Backed by SavedStateHandle, so a restored pending loadingState is picked up again by
     * onReady.
     */
    private val _uiStateFlow by savedStateHandle.saveable {
        MutableStateFlow(OfferUiState())
    }
    val uiStateFlow: StateFlow<OfferUiState> = _uiStateFlow.asStateFlow()

    // Continues key numbering from a restored loaded state
    private val keyGenerator = AtomicInteger(
        (_uiStateFlow.value.contentState as? OfferUiState.ContentState.Loaded)?.key ?: 0
    )

    /**
     * Clears the repository's new flag on every call, then restarts any pending load.
     */
    fun onReady() {
        viewModelScope.launch {
            repository.setNew(false)
        }
        // A non-null loading state means a load was requested but has not succeeded, so it is
        // rerun with that same state. Null means nothing is pending.
        when (val loadingState = uiStateFlow.value.loadingState) {
            Initializing,
            Reloading,
            ErrorRefreshing,
            ErrorRetrying,
            -> load(loadingState)

            null -> Unit
        }
    }

    fun onReload() {
        // Resetting content to Initial means that if this reload fails, dismissing the error
        // dialog shows an Error state rather than the previous page.
        _uiStateFlow.update { it.copy(contentState = ContentState.Initial) }
        load(Reloading)
    }

    fun onErrorDialogRetry() {
        _uiStateFlow.update { it.copy(errorReason = null) }
        // Falls back to Initializing if the state no longer records a pending load.
        load(uiStateFlow.value.loadingState ?: Initializing)
    }

    fun onErrorDialogDismiss(reason: PointErrorReason) {
        // Existing Loaded or Error content is kept. Only Initial content is replaced with an Error
        // carrying the dismissed reason.
        val contentState = uiStateFlow.value.contentState.takeUnless {
            it is ContentState.Initial
        } ?: ContentState.Error(reason = reason)
        _uiStateFlow.update {
            it.copy(
                loadingState = null,
                contentState = contentState,
                errorReason = null,
            )
        }
    }

    fun onErrorRetry() {
        load(ErrorRetrying)
    }

    fun onErrorRefresh() {
        load(ErrorRefreshing)
    }

    private fun load(loadingState: LoadingState) {
        _uiStateFlow.update { it.copy(loadingState = loadingState) }
        viewModelScope.launch {
            // On failure, loadingState is left set, so onErrorDialogRetry repeats the same kind of
            // load.
            when (val either = repository.getUrl()) {
                is Either.Left -> {
                    val error = either.value
                    _uiStateFlow.update {
                        it.copy(
                            errorReason = error.reason,
                        )
                    }
                }
                is Either.Right -> {
                    val url = either.value
                    // Keys continue from the restored value. For example, restored key 3 makes the
                    // next Loaded use 4, so each success differs even for the same URL.
                    _uiStateFlow.update {
                        it.copy(
                            contentState = ContentState.Loaded(
                                key = keyGenerator.incrementAndGet(),
                                url = url,
                            ),
                            loadingState = null,
                        )
                    }
                }
            }
        }
    }
}
