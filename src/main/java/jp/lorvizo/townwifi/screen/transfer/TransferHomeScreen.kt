/*
 * Shows the transfer home screen by connecting a Hilt-provided view model to TransferHomeContent.
 * It sets the title, opens each URL the view model emits, forwards resume events, and passes
 * lifecycle-aware state plus event callbacks to the content.
 */
package jp.lorvizo.townwifi.screen.transfer

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.transfer.TransferHomeContent
import jp.lorvizo.townwifi.ui.resource.AString
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import jp.lorvizo.townwifi.ui.widgets.OnResume
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun TransferHomeScreen(
    setTitle: (AString) -> Unit,
    viewModel: TransferHomeViewModel = hiltViewModel()
) {
    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        setTitle(AString.Resource(R.string.transfer_title))
    }
    val uriHandler = LocalUriHandler.current
    // Open every URL emitted by the view model while the screen is active
    RepeatOnLifecycle(viewModel) {
        // The collection is launched in the block's own scope, so it stops when that scope is
        // cancelled.
        viewModel.urlFlow.onEach(uriHandler::openUri).launchIn(this)
    }
    OnResume(viewModel::onResume)

    // Collection pauses while the lifecycle is below STARTED.
    val state by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val modifier = Modifier.fillMaxSize()
    // The arguments are positional, so their order must match TransferHomeContent's parameter
    // list.
    TransferHomeContent(
        state,
        viewModel::onRefresh,
        viewModel::onSignIn,
        viewModel::onSignUp,
        viewModel::onAuthenticate,
        viewModel::onDisconnect,
        viewModel::onDisconnectionDialogConfirm,
        viewModel::onDisconnectionDialogDismiss,
        viewModel::onRetry,
        viewModel::onErrorDismiss,
        modifier
    )
}
