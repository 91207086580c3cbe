/*
 * Draws the transfer home screen from one TransferHomeUiState and sends every user action back
 * through callbacks, keeping no state of its own. A swipe-refresh container wraps one content
 * variant chosen by contentState. The disconnection dialog and the point error dialog sit
 * alongside it, each driven by its own field, so both can show at once. loadingState decides
 * whether the pull spinner runs, whether pulling is allowed, and the loading and interaction flags
 * handed to each variant.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.ScreenLoading
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog

@Composable
internal fun TransferHomeContent(
    uiState: TransferHomeUiState,
    onRefresh: () -> Unit,
    onSignIn: () -> Unit,
    onSignUp: () -> Unit,
    onAuthenticate: () -> Unit,
    onDisconnect: () -> Unit,
    onDisconnectionDialogConfirm: () -> Unit,
    onDisconnectionDialogDismiss: () -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: (PointErrorReason) -> Unit,
    modifier: Modifier = Modifier,
) {
    FigmaSwipeRefresh(
        onRefresh = onRefresh,
        modifier = modifier,
        refreshing = uiState.loadingState == TransferHomeUiState.LoadingState.Refreshing,
        enabled = uiState.loadingState == null,
    ) {
        // Each variant gets the same pair of flags. For example, with Refreshing, loading is false
        // but userInteractionEnabled is also false, because loadingState is not null.
        when (val contentState = uiState.contentState) {
            is TransferHomeUiState.ContentState.Initial -> ScreenLoading()
            is TransferHomeUiState.ContentState.Unlinked -> TransferHomeUnlinkedContent(
                loading = uiState.loadingState.isScreenLoading(),
                onSignIn = onSignIn,
                onSignUp = onSignUp,
                onAuthenticate = onAuthenticate,
                userInteractionEnabled = uiState.loadingState == null,
            )
            is TransferHomeUiState.ContentState.Linked -> TransferHomeLinkedContent(
                loading = uiState.loadingState.isScreenLoading(),
                onDisconnect = onDisconnect,
                userInteractionEnabled = uiState.loadingState == null,
            )
            is TransferHomeUiState.ContentState.Error -> TransferApiErrorContent(
                reason = contentState.reason,
                loading = uiState.loadingState.isScreenLoading(),
                onRetry = onRetry,
                userInteractionEnabled = uiState.loadingState == null,
            )
            else -> Unit
        }
    }

    if (uiState.isDisconnectionDialogVisible) {
        TransferDisconnectionDialog(
            onDisconnect = onDisconnectionDialogConfirm,
            onCancel = onDisconnectionDialogDismiss,
        )
    }

    uiState.errorReason?.let { reason ->
        PointErrorDialog(
            reason = reason,
            onRetry = onRetry,
            onClose = { onErrorDismiss(reason) },
        )
    }
}

/**
 * Refreshing maps to false because the pull spinner already shows that progress. Every other
 * non-null state shows in-content loading. With no else branch, a new LoadingState value will not
 * compile until it is classified here.
 */
private fun TransferHomeUiState.LoadingState?.isScreenLoading(): Boolean = when (this) {
    null,
    TransferHomeUiState.LoadingState.Refreshing,
    -> false

    TransferHomeUiState.LoadingState.Initializing,
    TransferHomeUiState.LoadingState.Reloading,
    TransferHomeUiState.LoadingState.SigningIn,
    TransferHomeUiState.LoadingState.SigningUp,
    TransferHomeUiState.LoadingState.Authenticating,
    TransferHomeUiState.LoadingState.Disconnecting,
    -> true
}
