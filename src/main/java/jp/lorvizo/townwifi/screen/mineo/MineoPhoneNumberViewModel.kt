/*
 * Loads a list of phone numbers through a use case, stores the one the user selects, and registers
 * that selection through a second use case. All screen data lives in one StateFlow. A successful
 * registration is sent as a one-shot event on a separate SharedFlow. The loadingState field
 * records which operation is in flight and is left set when that operation fails, so onRetry can
 * repeat it, while errorReason holds the failure until onRetry or onErrorDismiss clears it.
 */
package jp.lorvizo.townwifi.screen.mineo

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import jp.lorvizo.townwifi.domain.usecase.mineo.GetMineoPhoneNumbersUseCase
import jp.lorvizo.townwifi.domain.usecase.mineo.RegisterMineoPhoneNumberUseCase
import jp.lorvizo.townwifi.model.MineoPhoneNumber
import jp.lorvizo.townwifi.model.error.MineoErrorReason
import jp.lorvizo.townwifi.ui.content.mineo.MineoPhoneNumberUiState
import jp.lorvizo.townwifi.ui.content.mineo.MineoPhoneNumberUiState.ContentState
import jp.lorvizo.townwifi.ui.content.mineo.MineoPhoneNumberUiState.LoadingState
import jp.lorvizo.townwifi.ui.content.mineo.MineoPhoneNumberUiState.LoadingState.Initializing
import jp.lorvizo.townwifi.ui.content.mineo.MineoPhoneNumberUiState.LoadingState.Refreshing
import jp.lorvizo.townwifi.ui.content.mineo.MineoPhoneNumberUiState.LoadingState.Registering
import jp.lorvizo.townwifi.util.Either.Left
import jp.lorvizo.townwifi.util.Either.Right
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = MineoPhoneNumberViewModel.Factory::class)
class MineoPhoneNumberViewModel @AssistedInject constructor(
    @Assisted private val isUnlinkedOnly: Boolean,
    private val getPhoneNumbersUseCase: GetMineoPhoneNumbersUseCase,
    private val registerPhoneNumberUseCase: RegisterMineoPhoneNumberUseCase
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(
            isUnlinkedOnly: Boolean
        ): MineoPhoneNumberViewModel
    }

    private val _uiStateFlow = MutableStateFlow(MineoPhoneNumberUiState())
    val uiStateFlow: StateFlow<MineoPhoneNumberUiState> = _uiStateFlow.asStateFlow()

    /**
     * Created with default settings, so there is no replay: an event emitted while nothing
     * collects is dropped.
     */
    private val _navigateToMainFlow = MutableSharedFlow<Unit>()
    val navigateToMainFlow: SharedFlow<Unit> = _navigateToMainFlow.asSharedFlow()

    init {
        // Starts whatever operation the default state's loadingState names; if that is null,
        // nothing loads until onRetry or onRefresh is called.
        _uiStateFlow.value.loadingState?.let(::retry)
    }

    fun onErrorDismiss(reason: MineoErrorReason) {
        // While the content is still Initial, nothing has ever loaded, so it becomes
        // Error(reason); content that loaded earlier stays on screen instead.
        val contentState =
            _uiStateFlow.value.contentState.takeUnless { it is ContentState.Initial }
                ?: ContentState.Error(reason)
        // Clearing loadingState here means a later onRetry falls back to Initializing rather than
        // repeating the failed operation.
        _uiStateFlow.update {
            it.copy(
                contentState = contentState,
                loadingState = null,
                errorReason = null
            )
        }
    }

    fun onRetry() {
        _uiStateFlow.update {
            it.copy(
                errorReason = null
            )
        }
        // The failed operation's loadingState is still set at this point, so it is repeated; null,
        // for example after a dismissal, means a fresh initial load.
        retry(_uiStateFlow.value.loadingState ?: LoadingState.Initializing)
    }

    private fun retry(loadingState: LoadingState) {
        // Registering starts registration with the current selectedPhoneNumber, not the number
        // stored inside the Registering state.
        when (loadingState) {
            is Initializing,
            is Refreshing ->
                load(loadingState)
            is Registering -> onRegisterNumber()
        }
    }

    fun onRefresh() {
        load(Refreshing)
    }

    /**
     * The isUnlinkedOnly flag fixed at construction goes to the use case on every load.
     */
    private fun load(loadingState: LoadingState) {
        _uiStateFlow.update {
            it.copy(
                loadingState = loadingState
            )
        }
        viewModelScope.launch {
            when (val result = getPhoneNumbersUseCase(isUnlinkedOnly)) {
                is Right -> {
                    _uiStateFlow.update {
                        it.copy(
                            contentState = ContentState.Loaded(
                                phoneNumbers = result.value
                            ),
                            loadingState = null
                        )
                    }
                }
                is Left ->
                    _uiStateFlow.update {
                        it.copy(
                            errorReason = result.value
                        )
                    }
            }
        }
    }

    fun onSelectNumber(phoneNumber: MineoPhoneNumber) {
        // Only records the choice; registration waits for onRegisterNumber.
        _uiStateFlow.update {
            it.copy(selectedPhoneNumber = phoneNumber)
        }
    }

    fun onRegisterNumber() {
        // With nothing selected, this returns without changing any state.
        val phoneNumber = _uiStateFlow.value.selectedPhoneNumber ?: return
        _uiStateFlow.update {
            it.copy(
                loadingState = Registering(phoneNumber)
            )
        }
        viewModelScope.launch {
            when (val result = registerPhoneNumberUseCase(phoneNumber)) {
                is Right -> _navigateToMainFlow.emit(Unit)
                is Left -> {
                    // The loading state is kept so that a retry can repeat the registration
                    _uiStateFlow.update {
                        it.copy(
                            errorReason = result.value
                        )
                    }
                    // Skips the reset below so that loadingState still holds Registering for a
                    // retry.
                    return@launch
                }
            }

            // Reached only after success, once emit has handed the event to every current
            // collector.
            _uiStateFlow.update {
                it.copy(loadingState = null)
            }
        }
    }
}
