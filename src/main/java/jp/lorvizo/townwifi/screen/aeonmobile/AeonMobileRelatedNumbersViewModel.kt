/*
 * Loads the customer's phone contract, lets the user pick one phone number and registers it. Each
 * action updates one immutable UI state held in a state flow: a loading state marks work in
 * progress, an error reason marks a failure, and the content holds the loaded contract. A failed
 * request leaves its loading state in place, so onRetry can read it and rerun the same load or
 * registration. One-shot finish and exit events go out on two separate shared flows.
 */
package jp.lorvizo.townwifi.screen.aeonmobile

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.lorvizo.townwifi.data.repository.AeonMobileRepository
import jp.lorvizo.townwifi.model.AeonMobilePhoneNumber
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason
import jp.lorvizo.townwifi.ui.content.aeonmobile.AeonMobileRelatedNumbersUiState
import jp.lorvizo.townwifi.ui.content.aeonmobile.AeonMobileRelatedNumbersUiState.ContentState
import jp.lorvizo.townwifi.ui.content.aeonmobile.AeonMobileRelatedNumbersUiState.LoadingState
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class AeonMobileRelatedNumbersViewModel @Inject constructor(
    private val repository: AeonMobileRepository,
) : ViewModel() {
    private val _uiStateFlow = MutableStateFlow(AeonMobileRelatedNumbersUiState())
    val uiStateFlow = _uiStateFlow.asStateFlow()

    /**
     * One buffer slot lets tryEmit pass the event to a collector that is still busy instead of
     * failing.
     */
    private val _finishFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val finishFlow = _finishFlow.asSharedFlow()

    private val _exitFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val exitFlow = _exitFlow.asSharedFlow()

    init {
        // If the default state already carries a loading state, the matching request starts as
        // soon as the view model is created.
        _uiStateFlow.value.loadingState?.let { retry(it) }
    }

    fun onErrorDialogDismiss(reason: AeonMobileErrorReason) {
        // A dialog shown after content has loaded keeps that content; only a failure before any
        // content turns the screen into an error.
        _uiStateFlow.update {
            it.copy(
                contentState = it.contentState.takeIf { it !is ContentState.Initial }
                    ?: ContentState.Error(reason),
                loadingState = null,
                errorReason = null,
            )
        }
        when (reason) {
            // With no valid lines there is nothing to show, so the screen is asked to exit.
            AeonMobileErrorReason.NoValidLines -> _exitFlow.tryEmit(Unit)
            else -> Unit
        }
    }

    fun onRetry() {
        _uiStateFlow.update { it.copy(errorReason = null) }
        // The loading state left by the failed request picks what reruns; if there is none, a full
        // initial load runs.
        retry(_uiStateFlow.value.loadingState ?: LoadingState.Initializing)
    }

    private fun retry(loadingState: LoadingState) {
        // Any other loading state has no request to rerun, so it is ignored.
        when (loadingState) {
            LoadingState.Initializing,
            LoadingState.Refreshing,
            -> load(loadingState)
            LoadingState.Registering -> onPhoneNumberRegister()
            else -> Unit
        }
    }

    fun onRefresh() {
        load(LoadingState.Refreshing)
    }

    private fun load(loadingState: LoadingState) {
        // Set before the launch so progress shows at once; a failure sets only errorReason and
        // leaves this value for a retry.
        _uiStateFlow.update { it.copy(loadingState = loadingState) }
        viewModelScope.launch {
            when (val result = repository.getPhoneContract()) {
                is Either.Left -> {
                    _uiStateFlow.update { it.copy(errorReason = result.value.reason) }
                }
                is Either.Right -> {
                    _uiStateFlow.update {
                        it.copy(
                            contentState = ContentState.Loaded(result.value),
                            loadingState = null,
                        )
                    }
                }
            }
        }
    }

    fun onPhoneNumberSelect(phoneNumber: AeonMobilePhoneNumber) {
        _uiStateFlow.update { it.copy(selectedPhoneNumber = phoneNumber) }
    }

    fun onPhoneNumberRegister() {
        // Registration needs both a loaded contract and a selected number; if either is missing it
        // silently does nothing.
        val customerId = (_uiStateFlow.value.contentState as? ContentState.Loaded)
            ?.contract
            ?.customerId ?: return
        val phoneNumber = _uiStateFlow.value.selectedPhoneNumber ?: return
        _uiStateFlow.update { it.copy(loadingState = LoadingState.Registering) }
        viewModelScope.launch {
            when (
                val result = repository.registerPhoneNumber(
                    customerId = customerId,
                    lineDiv = phoneNumber.lineDiv,
                    lineKeyObject = phoneNumber.lineKeyObject,
                )
            ) {
                is Either.Left -> {
                    _uiStateFlow.update { it.copy(errorReason = result.value.reason) }
                }
                is Either.Right -> {
                    // The finish event is sent before loading is cleared, so the screen still
                    // shows progress when it receives it.
                    _finishFlow.emit(result.value)
                    _uiStateFlow.update { it.copy(loadingState = null) }
                }
            }
        }
    }
}
