/*
 * Keeps the referral screen's state in a flow stored through the saved state handle, loads
 * referral settings from the repository and merges each result into that state. Every load first
 * sets a loading state; success stores the settings and clears it, while failure only records an
 * error reason and leaves the loading state set for retry to reuse. A load still pending when
 * state was saved is restarted at construction.
 */
package jp.lorvizo.townwifi.screen.referral

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.ReferralRepository
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.referral.ReferralUiState
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ReferralViewModel @Inject constructor(
    private val repository: ReferralRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Because the flow is restored with the saved state, a non-null loadingState from before
     * process death survives here.
     */
    private val _uiStateFlow: MutableStateFlow<ReferralUiState> by savedStateHandle.saveable {
        MutableStateFlow(ReferralUiState())
    }

    val uiStateFlow: StateFlow<ReferralUiState> = _uiStateFlow.asStateFlow()

    init {
        // Non-null only if a load had not finished when state was saved.
        _uiStateFlow.value.loadingState?.let {
            load(it)
        }
    }

    fun onRetry() {
        _uiStateFlow.update {
            it.copy(errorReason = null)
        }
        // Reuses the failed load's kind, falling back to Initializing when none remains.
        load(_uiStateFlow.value.loadingState ?: ReferralUiState.LoadingState.Initializing)
    }

    fun onErrorDismiss(reason: PointErrorReason) {
        // Keep already loaded content; otherwise show the dismissed error as content
        val contentState =
            _uiStateFlow.value.contentState.takeIf { it !is ReferralUiState.ContentState.Initial }
                ?: ReferralUiState.ContentState.Error(reason)
        _uiStateFlow.update {
            it.copy(
                contentState = contentState,
                loadingState = null,
                errorReason = null,
            )
        }
    }

    fun onRefresh() {
        load(ReferralUiState.LoadingState.Refreshing)
    }

    /**
     * Each call launches its own coroutine without cancelling earlier ones, so overlapping loads
     * update state in completion order.
     */
    private fun load(loadingState: ReferralUiState.LoadingState) {
        _uiStateFlow.update {
            it.copy(loadingState = loadingState)
        }
        viewModelScope.launch {
            when (val result = repository.getSettings()) {
                is Either.Left -> _uiStateFlow.update {
                    // loadingState stays set, which onRetry relies on.
                    it.copy(errorReason = result.value.reason)
                }

                is Either.Right -> _uiStateFlow.update {
                    it.copy(
                        contentState =
                            ReferralUiState.ContentState.Loaded(result.value),
                        loadingState = null,
                    )
                }
            }
        }
    }
}
