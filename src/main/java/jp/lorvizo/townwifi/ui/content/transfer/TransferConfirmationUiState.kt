/*
 * Describes the point transfer confirmation screen's state: an optional operation in progress, the
 * reservation content, whether the user has agreed, and an error cause. Executing and Loaded both
 * carry a TransferReservation, so the reservation being executed is kept even while the content
 * changes.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import android.os.Parcelable

import jp.lorvizo.townwifi.model.TransferReservation
import jp.lorvizo.townwifi.model.error.PointErrorReason

import kotlinx.parcelize.Parcelize

/**
 * ポイント移行確認画面の状態. A null loadingState means nothing is in progress.
 */
@Parcelize
data class TransferConfirmationUiState(
    val loadingState: LoadingState? = LoadingState.Initializing,
    val contentState: ContentState = ContentState.Initial,
    val isAgreed: Boolean = false,
    val errorCause: PointErrorReason? = null,
) : Parcelable {
    /**
     * Returns errorCause unchanged.
     */
    val errorReason: PointErrorReason? get() = errorCause

    sealed class LoadingState : Parcelable {
        @Parcelize data object Initializing : LoadingState()
        @Parcelize data object Reloading : LoadingState()
        @Parcelize data object Refreshing : LoadingState()
        /**
         * Executing carries the reservation being sent, not a copy taken from the content state.
         */
        @Parcelize data class Executing(val reservation: TransferReservation) : LoadingState()
    }

    sealed class ContentState : Parcelable {
        @Parcelize data object Initial : ContentState()
        @Parcelize data class Loaded(val reservation: TransferReservation) : ContentState()
        /**
         * Inconsistent carries no data, unlike Error, so the screen can show it without a reason.
         */
        @Parcelize data object Inconsistent : ContentState()
        @Parcelize data class Error(val reason: PointErrorReason) : ContentState()
    }
}
