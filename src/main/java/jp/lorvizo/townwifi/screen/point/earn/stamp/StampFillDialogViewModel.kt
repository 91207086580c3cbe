/*
 * Runs a stamp fill and reports the result to the dialog. UI state is a StateFlow built from
 * SavedStateHandle, while finishing and link opening are sent as one-shot shared flows.
 * onStampFill shows loading, then either maps the failure reason to a UI state or emits finish.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.domain.usecase.stamp.FillStampUseCase
import jp.lorvizo.townwifi.model.StampFill
import jp.lorvizo.townwifi.model.error.StampFillErrorReason
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampFillDialogUiState
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StampFillDialogViewModel @Inject constructor(
    private val fillUseCase: FillStampUseCase,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Built through the saveable delegate on savedStateHandle, but onLaunch still overwrites it,
     * so the dialog starts idle whatever value was held.
     */
    private val _uiStateFlow: MutableStateFlow<StampFillDialogUiState> by savedStateHandle.saveable {
        MutableStateFlow<StampFillDialogUiState>(StampFillDialogUiState.Normal(false))
    }
    val uiStateFlow: StateFlow<StampFillDialogUiState> = _uiStateFlow.asStateFlow()

    /**
     * No replay and one buffer slot: an event with no collector would be dropped, so onStampFill
     * waits for a collector before it emits.
     */
    private val _onFinishFlow = MutableSharedFlow<Unit>(0, 1)
    val onFinishFlow: SharedFlow<Unit> = _onFinishFlow.asSharedFlow()

    /**
     * Has the same capacity as the finish flow. However, onBlogOpen uses tryEmit without waiting,
     * so a URL emitted with no collector is dropped.
     */
    private val _urlFlow = MutableSharedFlow<String>(0, 1)
    val urlFlow: SharedFlow<String> = _urlFlow.asSharedFlow()

    fun onLaunch() {
        _uiStateFlow.value = StampFillDialogUiState.Normal(false)
    }

    fun onStampFill(stampFill: StampFill) {
        // true marks a fill in progress. After a success it stays true, because only the failure
        // branches replace it.
        _uiStateFlow.value = StampFillDialogUiState.Normal(true)
        viewModelScope.launch {
            val result = fillUseCase(stampFill)
            when (result) {
                is Either.Left -> {
                    val leftValue = result.value
                    // General carries its cause into Error, while Full becomes AlreadyFull with no
                    // detail.
                    when (leftValue) {
                        is StampFillErrorReason.General ->
                            _uiStateFlow.update { StampFillDialogUiState.Error(leftValue.cause) }
                        is StampFillErrorReason.Full ->
                            _uiStateFlow.update { StampFillDialogUiState.AlreadyFull }
                    }
                }
                is Either.Right -> {
                    // Suspends until subscriptionCount is above zero. If the screen never collects
                    // again, this coroutine waits until viewModelScope is cancelled.
                    _onFinishFlow.subscriptionCount.first { it > 0 }
                    _onFinishFlow.emit(Unit)
                }
            }
        }
    }

    fun onBlogOpen() {
        // Emits a fixed address, which the screen hands to its URI handler.
        _urlFlow.tryEmit("https://blog.example/media/1889/")
    }
}
