/*
 * Parcelable states for the stamp fill dialog: normal, which may be loading, already full, or an
 * error carrying its PointErrorReason.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.os.Parcelable
import jp.lorvizo.townwifi.model.error.PointErrorReason
import kotlinx.parcelize.Parcelize

sealed class StampFillDialogUiState : Parcelable {
    @Parcelize
    data class Normal(val isLoading: Boolean) : StampFillDialogUiState()

    @Parcelize
    data object AlreadyFull : StampFillDialogUiState()

    @Parcelize
    data class Error(val reason: PointErrorReason) : StampFillDialogUiState()
}
