/*
 * Describes the point transfer home screen's state: an optional operation in progress, whether the
 * account is linked, a disconnection-dialog flag and an error reason. A null loadingState means
 * nothing is in progress.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import android.os.Parcelable

import jp.lorvizo.townwifi.model.error.PointErrorReason

import kotlinx.parcelize.Parcelize

/**
 * ポイント移行トップ画面の状態. A null loadingState means nothing is in progress.
 */
@Parcelize
data class TransferHomeUiState(
    val loadingState: LoadingState? = LoadingState.Initializing,
    val contentState: ContentState = ContentState.Initial,
    val showDisconnectionDialog: Boolean = false,
    val errorReason: PointErrorReason? = null,
) : Parcelable {
    /**
     * Returns showDisconnectionDialog unchanged.
     */
    val isDisconnectionDialogVisible: Boolean get() = showDisconnectionDialog

    /**
     * A plain enum, because none of these operations carries data.
     */
    enum class LoadingState { Initializing, Reloading, Refreshing, SigningIn, SigningUp, Authenticating, Disconnecting }

    /**
     * Linked and Unlinked carry no data; only Error holds a reason.
     */
    sealed class ContentState : Parcelable {
        @Parcelize data object Initial : ContentState()
        @Parcelize data object Linked : ContentState()
        @Parcelize data object Unlinked : ContentState()
        @Parcelize data class Error(val reason: PointErrorReason) : ContentState()
    }
}
