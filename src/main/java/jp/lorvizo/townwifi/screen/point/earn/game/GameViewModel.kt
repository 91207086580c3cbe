/*
 * Fetches the game URL on request and reports back through two flows: a state flow holding Loaded,
 * Loading or Error, and a shared flow of URIs to open. Creating the model clears the repository's
 * new flag. Each start records a game active day before fetching the URL.
 */
package jp.lorvizo.townwifi.screen.point.earn.game

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.GameRepository
import jp.lorvizo.townwifi.domain.usecase.user.TrackUserActiveDayUseCase
import jp.lorvizo.townwifi.model.realm.UserActiveDay
import jp.lorvizo.townwifi.ui.content.point.earn.game.GameUiState
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class GameViewModel @Inject constructor(
    private val repository: GameRepository,
    private val trackUserActiveDayUseCase: TrackUserActiveDayUseCase
) : ViewModel() {
    /**
     * Runs once for each view model instance, so the new flag is cleared when the model is
     * created.
     */
    init {
        viewModelScope.launch {
            repository.setNew(false)
        }
    }

    private val _uiStateFlow = MutableStateFlow<GameUiState>(GameUiState.Loaded)
    val uiStateFlow: StateFlow<GameUiState> = _uiStateFlow.asStateFlow()

    /**
     * This flow has no replay and no buffer, so emit suspends until the current collectors receive
     * the URI. A URI emitted while nothing is collecting is dropped.
     */
    private val _requestedUriFlow = MutableSharedFlow<Uri>()
    val requestedUriFlow: SharedFlow<Uri> = _requestedUriFlow.asSharedFlow()

    fun onStartGame() {
        // Loading is set synchronously, so the UI can react before the coroutine starts.
        _uiStateFlow.value = GameUiState.Loading

        viewModelScope.launch {
            trackUserActiveDayUseCase(UserActiveDay.Type.GAME)
            when (val either = repository.getUrl()) {
                is Either.Left -> {
                    _uiStateFlow.value = GameUiState.Error(either.value.reason)
                }
                is Either.Right -> {
                    // The URI is emitted before the state returns to Loaded. Because emit waits
                    // for the collectors, the screen has already received the URI when the state
                    // changes.
                    _requestedUriFlow.emit(Uri.parse(either.value))
                    _uiStateFlow.value = GameUiState.Loaded
                }
            }
        }
    }

    fun onErrorDismiss() {
        _uiStateFlow.value = GameUiState.Loaded
    }
}
