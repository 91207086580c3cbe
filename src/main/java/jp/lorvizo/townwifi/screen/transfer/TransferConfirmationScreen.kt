/*
 * Connects a transfer confirmation view model to its content composable and to navigation
 * callbacks. The title is set on entry, the completion and reserved-error flows are forwarded to
 * onComplete and onError, and UI state and user actions pass between the content and the view
 * model.
 */
package jp.lorvizo.townwifi.screen.transfer

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.model.error.TransferErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.transfer.TransferConfirmationContent
import jp.lorvizo.townwifi.ui.resource.AString
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun TransferConfirmationScreen(
    setTitle: (AString) -> Unit,
    onComplete: () -> Unit,
    onCancel: () -> Unit,
    onError: (TransferErrorReason.Reserved) -> Unit,
    viewModel: TransferConfirmationViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the title is set once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        setTitle(AString.Resource(R.string.transfer_confirmation_title))
    }

    // launchIn(this) ties both collectors to the scope that RepeatOnLifecycle supplies, so they
    // stop when that scope is cancelled.
    RepeatOnLifecycle(viewModel) {
        viewModel.completeFlow.onEach { onComplete() }.launchIn(this)
        viewModel.reservedErrorReasonFlow.onEach { onError(it) }.launchIn(this)
    }

    // Cancel goes straight to the caller; every other action is handled by the view model.
    TransferConfirmationContent(
        uiState = viewModel.uiStateFlow.collectAsStateWithLifecycle().value,
        onRefresh = viewModel::onRefresh,
        onReload = viewModel::onReload,
        onAgreementChange = viewModel::onAgreementChange,
        onExecute = viewModel::onExecute,
        onCancel = onCancel,
        onRetry = viewModel::onRetry,
        onErrorDismiss = viewModel::onErrorDismiss,
        modifier = Modifier.fillMaxSize()
    )
}
