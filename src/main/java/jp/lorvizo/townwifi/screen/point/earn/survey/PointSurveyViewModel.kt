/*
 * Drives the point survey screen: user events update one UI state, survey content is fetched from
 * the repository, and URLs to open are passed to the screen through a separate flow. The UI state
 * is backed by the saved-state handle, so an operation that was still pending is recorded in
 * loadingState and started again from init after recreation. Each operation first sets
 * loadingState. On failure it shows an error dialog and leaves loadingState in place, so onRetry
 * can repeat the same operation. Success clears loadingState, and onErrorDismiss is the other way
 * out of a failure.
 */
package jp.lorvizo.townwifi.screen.point.earn.survey

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.PointSurveyRepository
import jp.lorvizo.townwifi.model.PointSurvey
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.point.earn.survey.PointSurveyUiState
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PointSurveyViewModel @Inject constructor(
    private val repository: PointSurveyRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Stored through the saved-state handle, so the whole UI state, including any unfinished
     * loadingState, is restored when the ViewModel is recreated.
     */
    private val _uiStateFlow by savedStateHandle.saveable {
        MutableStateFlow(PointSurveyUiState())
    }

    val uiStateFlow: StateFlow<PointSurveyUiState> = _uiStateFlow.asStateFlow()

    /**
     * Carries URLs for the screen to open; the one extra buffer slot lets tryEmit in onSurveyClick
     * hand over a URL without suspending.
     */
    private val _urlFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val urlFlow: SharedFlow<String> = _urlFlow.asSharedFlow()

    init {
        viewModelScope.launch {
            // フラグ更新
            repository.setNew(isNew = false)
        }

        // If the restored or default state holds a loadingState, the matching operation is started
        // again; if it is null, nothing starts here.
        _uiStateFlow.value.loadingState?.let(::retry)
    }

    fun onRetry() {
        _uiStateFlow.update { it.copy(dialogState = null) }
        // Falls back to a full initial load when no operation is pending, for example after
        // onErrorDismiss has cleared loadingState.
        retry(_uiStateFlow.value.loadingState ?: PointSurveyUiState.LoadingState.Initializing)
    }

    fun onErrorDismiss(reason: PointErrorReason) {
        // Content already on screen is kept, and only the Initial placeholder is replaced. A
        // failed refresh over a loaded list dismisses back to that list, while a failed first load
        // shows Error(reason).
        val contentState = _uiStateFlow.value.contentState.takeUnless {
            it is PointSurveyUiState.ContentState.Initial
        } ?: PointSurveyUiState.ContentState.Error(reason)
        _uiStateFlow.update {
            it.copy(
                contentState = contentState,
                loadingState = null,
                dialogState = null,
            )
        }
    }

    fun onBack() {
        load(loadingState = PointSurveyUiState.LoadingState.Backing)
    }

    fun onRefresh() {
        load(loadingState = PointSurveyUiState.LoadingState.Refreshing)
    }

    fun onHint() {
        _uiStateFlow.update {
            it.copy(dialogState = PointSurveyUiState.DialogState.HintDialog)
        }
    }

    fun onHintDismiss() {
        _uiStateFlow.update { it.copy(dialogState = null) }
    }

    fun onInquiryOpen() {
        openInquiry()
    }

    fun onUserEdit() {
        editUser()
    }

    /**
     * A survey that carries its own URL opens directly; otherwise a link is issued by the
     * repository for its surveyId.
     */
    fun onSurveyClick(survey: PointSurvey.Active) {
        val url = survey.url
        if (url != null) {
            _urlFlow.tryEmit(url)
        } else {
            openSurvey(surveyId = survey.surveyId)
        }
    }

    /**
     * Maps a recorded loadingState back to the operation that set it. The four load states all go
     * through load, which records the same state again.
     */
    private fun retry(loadingState: PointSurveyUiState.LoadingState) {
        when (loadingState) {
            is PointSurveyUiState.LoadingState.Initializing,
            is PointSurveyUiState.LoadingState.Refreshing,
            is PointSurveyUiState.LoadingState.Reloading,
            is PointSurveyUiState.LoadingState.Backing -> load(loadingState)

            is PointSurveyUiState.LoadingState.InquiryOpening -> openInquiry()

            is PointSurveyUiState.LoadingState.UserEditing -> editUser()

            is PointSurveyUiState.LoadingState.SurveyOpening -> openSurvey(loadingState.surveyId)
        }
    }

    /**
     * Records loadingState before fetching, so a failure can be retried with the same kind of
     * load.
     */
    private fun load(loadingState: PointSurveyUiState.LoadingState) {
        _uiStateFlow.update { it.copy(loadingState = loadingState) }

        viewModelScope.launch(Dispatchers.Default) {
            val result = repository.getResponse()
            // The arrived flag is cleared only after a successful fetch, and before the loaded
            // content is published.
            if (result is Either.Right) {
                repository.setArrived(isArrived = false)
            }

            when (result) {
                is Either.Left -> _uiStateFlow.update {
                    it.copy(
                        dialogState = PointSurveyUiState.DialogState.ErrorDialog(
                            reason = result.value.reason,
                        ),
                    )
                }

                is Either.Right -> _uiStateFlow.update {
                    it.copy(
                        contentState = PointSurveyUiState.ContentState.Loaded(value = result.value),
                        loadingState = null,
                    )
                }
            }
        }
    }

    private fun openInquiry() {
        _uiStateFlow.update {
            it.copy(loadingState = PointSurveyUiState.LoadingState.InquiryOpening)
        }

        // The issued URL is emitted before loadingState is cleared, and emit may suspend while the
        // buffer slot is taken, so the loading state lasts until then.
        viewModelScope.launch {
            when (val result = repository.issueInquiryUrl()) {
                is Either.Left -> {
                    _uiStateFlow.update {
                        it.copy(
                            dialogState = PointSurveyUiState.DialogState.ErrorDialog(
                                reason = result.value.reason
                            ),
                        )
                    }
                    // Returning here skips clearing loadingState, which keeps the failed operation
                    // available to onRetry.
                    return@launch
                }

                is Either.Right -> _urlFlow.emit(result.value)
            }

            _uiStateFlow.update { it.copy(loadingState = null) }
        }
    }

    private fun editUser() {
        _uiStateFlow.update {
            it.copy(loadingState = PointSurveyUiState.LoadingState.UserEditing)
        }

        viewModelScope.launch {
            when (val result = repository.issueUserUrl()) {
                is Either.Left -> {
                    _uiStateFlow.update {
                        it.copy(
                            dialogState = PointSurveyUiState.DialogState.ErrorDialog(
                                reason = result.value.reason
                            ),
                        )
                    }
                    // Same early return as in openInquiry: loadingState stays UserEditing so a
                    // retry issues the user URL again.
                    return@launch
                }

                is Either.Right -> _urlFlow.emit(result.value)
            }

            _uiStateFlow.update { it.copy(loadingState = null) }
        }
    }

    /**
     * surveyId is kept in the loading state so that a retry or a restored state can issue the same
     * link again.
     */
    private fun openSurvey(surveyId: String) {
        _uiStateFlow.update {
            it.copy(loadingState = PointSurveyUiState.LoadingState.SurveyOpening(surveyId = surveyId))
        }

        viewModelScope.launch {
            when (val result = repository.issueLinkUrl(surveyId = surveyId)) {
                is Either.Left -> {
                    _uiStateFlow.update {
                        it.copy(
                            dialogState = PointSurveyUiState.DialogState.ErrorDialog(
                                reason = result.value.reason
                            ),
                        )
                    }
                    // loadingState stays SurveyOpening with this surveyId, so onRetry calls
                    // openSurvey for the same survey.
                    return@launch
                }

                is Either.Right -> _urlFlow.emit(result.value)
            }

            _uiStateFlow.update { it.copy(loadingState = null) }
        }
    }

}
