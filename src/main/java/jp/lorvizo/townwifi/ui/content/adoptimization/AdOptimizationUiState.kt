/*
 * Immutable, parcelable screen state for the ad optimization form, which is replaced through copy
 * rather than changed in place.
 */
package jp.lorvizo.townwifi.ui.content.adoptimization

import android.os.Parcelable
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.ui.widget.profile.BirthDateFormState
import jp.lorvizo.townwifi.ui.widget.profile.GenderSelection
import kotlinx.parcelize.Parcelize

/**
 * Only the two visibility flags have no defaults, so a new state starts with a default
 * BirthDateFormState, no gender, no error and isSending false.
 */
@Parcelize
data class AdOptimizationUiState(
    val isBirthDateVisible: Boolean,
    val birthDateFormState: BirthDateFormState = BirthDateFormState(),
    val isGenderVisible: Boolean,
    val genderSelection: GenderSelection? = null,
    val errorReason: ApiErrorReason? = null,
    val isSending: Boolean = false,
) : Parcelable
