/*
 * Shows the screen for a failed transfer and connects it to TransferErrorViewModel. It collects
 * the view model's UI state, passes the title for the state's reason up through setTitle, and
 * calls onBack each time finishFlow emits after a successful reconnect. Reconnect, retry and
 * error-dismiss actions go to the view model, while the back action goes straight to the caller's
 * onBack.
 */
package jp.lorvizo.townwifi.screen.transfer

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.model.error.TransferErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.transfer.TransferErrorContent
import jp.lorvizo.townwifi.ui.resource.AString
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun TransferErrorScreen(
    setTitle: (title: AString) -> Unit,
    onBack: () -> Unit,
    model: TransferErrorViewModel = hiltViewModel(),
) {
    val uiState by model.uiStateFlow.collectAsStateWithLifecycle()

    // Keyed on the reason, so the title is pushed on first composition and again only when the
    // reason changes.
    LaunchedEffect(uiState.reason) {
        setTitle(uiState.reason.title)
    }
    RepeatOnLifecycle(model) {
        model.finishFlow.onEach { onBack() }.launchIn(this)
    }

    TransferErrorContent(
        modifier = Modifier.fillMaxSize(),
        uiState = uiState,
        onReconnect = model::onReconnect,
        onBack = onBack,
        onRetry = model::onRetry,
        onErrorDismiss = model::onErrorDismiss,
    )
}

/**
 * The when has no else branch, so it must name every Reserved value to compile; a new one needs a
 * title string here.
 */
private val TransferErrorReason.Reserved.title: AString
    get() = when (this) {
        TransferErrorReason.Reserved.InUse -> AString.Resource(R.string.transfer_error_in_use_title)
        TransferErrorReason.Reserved.Unlinked -> AString.Resource(R.string.transfer_error_unlinked_title)
        TransferErrorReason.Reserved.Limited -> AString.Resource(R.string.transfer_error_limited_title)
    }
