/*
 * Keeps the quiz page's UI state in a flow saved through SavedStateHandle, runs loads of the page
 * URL and records video showing. Every load first sets loadingState, then on success stores a
 * Loaded content with a fresh key and clears loadingState, or on failure sets only errorReason.
 * The screen calls onReady to restart a load left pending, including one found in a restored
 * state.
 */
package jp.lorvizo.townwifi.screen.point.earn.quiz

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.QuizRepository
import jp.lorvizo.townwifi.domain.usecase.user.TrackUserActiveDayUseCase
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.realm.UserActiveDay
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.point.earn.quiz.QuizUiState
import jp.lorvizo.townwifi.ui.content.point.earn.quiz.QuizUiState.ContentState
import jp.lorvizo.townwifi.ui.content.point.earn.quiz.QuizUiState.LoadingState
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads the quiz page's token URL; a video shown from the page counts toward the point active day.
 */
@HiltViewModel
class QuizViewModel @Inject constructor(
    private val repository: QuizRepository,
    private val trackUserActiveDayUseCase: TrackUserActiveDayUseCase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val _uiStateFlow by savedStateHandle.saveable { MutableStateFlow(QuizUiState()) }
    val uiStateFlow: StateFlow<QuizUiState> = _uiStateFlow.asStateFlow()

    /**
     * Seeded from a restored Loaded key so keys keep rising after restoration; e.g. restored key 4
     * makes the next successful load use 5, so the new Loaded differs from the old one even when
     * the URL is the same.
     */
    private val keyGenerator = AtomicInteger(
        (_uiStateFlow.value.contentState as? ContentState.Loaded)?.key ?: 0
    )

    /** A load left pending (also in a restored state) is started again. */
    fun onReady() {
        when (val loadingState = uiStateFlow.value.loadingState) {
            LoadingState.Initializing, LoadingState.Refreshing, LoadingState.Reloading -> load(loadingState)
            LoadingState.VideoShowing, null -> Unit
        }
    }

    fun onReload() {
        // The shown page is dropped first, so a reload starts from the initial content instead of
        // over the old page.
        _uiStateFlow.update { it.copy(contentState = ContentState.Initial) }
        load(LoadingState.Reloading)
    }

    fun onRefresh() = load(LoadingState.Refreshing)

    fun onRetry() {
        _uiStateFlow.update { it.copy(errorReason = null) }
        // Falls back to Initializing when no kind of load is recorded.
        load(uiStateFlow.value.loadingState ?: LoadingState.Initializing)
    }

    fun onErrorDismiss(reason: PointErrorReason) {
        // Content already shown is kept; only when nothing was loaded does the error become the
        // content, e.g. a failing first load leaves ContentState.Error(reason).
        val contentState = uiStateFlow.value.contentState.takeUnless { it is ContentState.Initial }
            ?: ContentState.Error(reason)
        _uiStateFlow.update { it.copy(loadingState = null, contentState = contentState, errorReason = null) }
    }

    fun onVideoStart() {
        _uiStateFlow.update { it.copy(loadingState = LoadingState.VideoShowing) }
        // Launched apart from the state change so tracking doesn't hold it up; the coroutine is
        // cancelled with the view model.
        viewModelScope.launch { trackUserActiveDayUseCase(UserActiveDay.Type.POINT) }
    }

    fun onVideoFinish() {
        _uiStateFlow.update { it.copy(loadingState = null) }
    }

    /** loadingState stays set on failure, so retry repeats the same kind of load. */
    private fun load(loadingState: LoadingState) {
        _uiStateFlow.update { it.copy(loadingState = loadingState) }
        viewModelScope.launch {
            // Loads may overlap, e.g. a refresh while a load is pending; each result is applied as
            // it arrives, so the last to finish decides the state.
            when (val either = repository.getUrl()) {
                is Either.Left -> _uiStateFlow.update { it.copy(errorReason = either.value.reason) }
                is Either.Right -> _uiStateFlow.update {
                    it.copy(
                        contentState = ContentState.Loaded(key = keyGenerator.incrementAndGet(), url = either.value),
                        loadingState = null,
                    )
                }
            }
        }
    }
}
