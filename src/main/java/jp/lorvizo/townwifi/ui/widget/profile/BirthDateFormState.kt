/*
 * Holds what the birth date field shows: the entered value, the text field state and an optional
 * error reason. It is parcelable so it can be saved and restored. The secondary constructors set
 * state and reason together so the two stay consistent.
 */
package jp.lorvizo.townwifi.ui.widget.profile

import android.os.Parcelable

import jp.lorvizo.townwifi.ui.widgets.controls.FigmaTextFieldState

import kotlinx.parcelize.Parcelize

@Parcelize
data class BirthDateFormState(
    val value: BirthDateValue,
    val state: FigmaTextFieldState,
    val errorReason: BirthDateErrorReason?
) : Parcelable {
    constructor() : this(BirthDateValue())

    constructor(value: BirthDateValue) : this(
        value = value,
        state = FigmaTextFieldState.None,
        errorReason = null
    )

    /**
     * Error gives state Error and keeps its reason. Success with a date gives Valid, while
     * Success(null) gives None, both with no reason.
     */
    constructor(value: BirthDateValue, result: BirthDateResult) : this(
        value = value,
        state = when (result) {
            is BirthDateResult.Error -> FigmaTextFieldState.Error
            is BirthDateResult.Success -> result.date?.let { FigmaTextFieldState.Valid }
                ?: FigmaTextFieldState.None
        },
        errorReason = when (result) {
            is BirthDateResult.Error -> result.errorReason
            is BirthDateResult.Success -> null
        }
    )
}
