/*
 * Backs a form that collects the user's birth date and gender, seeded from the UserAttributes
 * stored in the SavedStateHandle under KEY_ATTRIBUTES. The whole screen state lives in one
 * saveable Compose state, and every callback replaces it with a copy. onSend validates the visible
 * fields, writes them onto the repository's current user and calls update. It then records an
 * error reason or emits true on finishFlow, while onClose emits false.
 */
package jp.lorvizo.townwifi.screen.adoptimization

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.UserRepository
import jp.lorvizo.townwifi.model.UserAttributes
import jp.lorvizo.townwifi.ui.content.adoptimization.AdOptimizationUiState
import jp.lorvizo.townwifi.ui.widget.profile.BirthDateFormState
import jp.lorvizo.townwifi.ui.widget.profile.BirthDateResult
import jp.lorvizo.townwifi.ui.widget.profile.BirthDateValue
import jp.lorvizo.townwifi.ui.widget.profile.GenderSelection
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class AdOptimizationViewModel @Inject constructor(
    private val userRepository: UserRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        const val KEY_ATTRIBUTES = "attributes"

        private fun SavedStateHandle.getInitialUiState(): AdOptimizationUiState {
            // The attributes entry must be present, or the !! makes construction throw.
            val attributes = get<UserAttributes>(AdOptimizationViewModel.KEY_ATTRIBUTES)!!
            return AdOptimizationUiState(
                isBirthDateVisible = attributes.isBirthDateVisible,
                birthDateFormState = BirthDateFormState(
                    value = BirthDateValue.parse(attributes.birthDate?.toString().orEmpty())
                ),
                isGenderVisible = attributes.isGenderVisible,
                genderSelection = when (attributes.gender) {
                    // A null gender leaves nothing selected, "male" maps to MALE, and every other
                    // string maps to FEMALE.
                    null -> null
                    "male" -> GenderSelection.MALE
                    else -> GenderSelection.FEMALE
                }
            )
        }
    }

    @OptIn(SavedStateHandleSaveableApi::class)
    var uiState: AdOptimizationUiState by savedStateHandle.saveable() { mutableStateOf(savedStateHandle.getInitialUiState()) }
        private set

    /**
     * With no replay or buffer, emit suspends until current collectors receive the value, and a
     * value emitted with no collector is dropped.
     */
    private val _finishFlow = MutableSharedFlow<Boolean>()
    val finishFlow: SharedFlow<Boolean> = _finishFlow.asSharedFlow()

    init {
        viewModelScope.launch {
            userRepository.setAttributesFilled(true)
        }
        // A restored state that still has isSending set resumes the interrupted send.
        if (uiState.isSending) onSend()
    }

    fun onBirthDateBlur() {
        uiState = uiState.copy(
            birthDateFormState = uiState.birthDateFormState.value.let {
                // Attaching the validation result on blur shows errors, while onBirthDateChange
                // builds a form state without a result, clearing them.
                BirthDateFormState(it, it.toResult())
            }
        )
    }

    fun onBirthDateChange(value: BirthDateValue) {
        uiState = uiState.copy(birthDateFormState = BirthDateFormState(value))
    }

    fun onGenderSelect(selection: GenderSelection) {
        uiState = uiState.copy(genderSelection = selection)
    }

    fun onSend() {
        uiState = uiState.copy(isSending = true)
        viewModelScope.launch {
            // Takes a single snapshot of the user; the visible fields are written onto it before
            // update.
            val user = userRepository.getUserFlow().first()
            if (uiState.isBirthDateVisible) {
                uiState.birthDateFormState.value.toResult().let {
                    when (it) {
                        is BirthDateResult.Error -> {
                            uiState = uiState.copy(
                                birthDateFormState = BirthDateFormState(uiState.birthDateFormState.value, it),
                                isSending = false
                            )
                            // An invalid date stops the send before gender is read or update is
                            // called, and clears isSending.
                            return@launch
                        }
                        is BirthDateResult.Success -> {
                            user.birthDate = it.date
                        }
                    }
                }
            }
            if (uiState.isGenderVisible) {
                user.gender = when (uiState.genderSelection) {
                    GenderSelection.MALE -> "male"
                    GenderSelection.FEMALE -> "female"
                    // NO_ANSWER and no selection both clear the stored gender.
                    null, GenderSelection.NO_ANSWER -> null
                }
            }
            when (val result = userRepository.update(user)) {
                is Either.Left -> uiState = uiState.copy(errorReason = result.value.reason)
                is Either.Right -> _finishFlow.emit(true)
            }
            // Runs after both outcomes, so isSending is cleared even after finishFlow has been
            // emitted.
            uiState = uiState.copy(isSending = false)
        }
    }

    fun onRetry() {
        uiState = uiState.copy(errorReason = null)
        // Clears the error first so a second failure can set it again.
        onSend()
    }

    fun onErrorDismiss() {
        uiState = uiState.copy(errorReason = null)
    }

    fun onClose() {
        viewModelScope.launch {
            _finishFlow.emit(false)
        }
    }
}
