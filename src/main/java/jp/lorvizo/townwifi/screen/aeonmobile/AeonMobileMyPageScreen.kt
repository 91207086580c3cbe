/*
 * Shows the Aeon Mobile my-page screen by binding a Hilt-provided view model to its content
 * composable. One-off events arrive as flows, each collected in the scope that RepeatOnLifecycle
 * supplies: they navigate to login, open URLs, finish the activity, or log an analytics event and
 * show a snackbar. Screen state flows in separately through uiStateFlow. User actions flow back
 * out as view-model method references.
 */
package jp.lorvizo.townwifi.screen.aeonmobile

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.ui.content.aeonmobile.AeonMobileMyPageContent
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun AeonMobileMyPageScreen(
    navigateToLogin: () -> Unit,
    viewModel: AeonMobileMyPageViewModel = hiltViewModel(),
) {
    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current
    // remember keeps one host across recompositions, so the exchanged-event collector and the
    // content share the same snackbar host.
    val snackbarHostState = remember { FigmaSnackbarHostState() }

    RepeatOnLifecycle(viewModel) {
        // The view model receives the same scope as the collectors below, so work it starts there
        // is cancelled together with them.
        viewModel.onScreenStarted(this)
        viewModel.loginFlow
            .onEach { navigateToLogin() }
            .launchIn(this)
        viewModel.urlFlow
            .onEach { uriHandler.openUri(uri = it) }
            .launchIn(this)
        viewModel.exitFlow
            .onEach { context.getActivity()!!.finish() }
            .launchIn(this)
        viewModel.exchangedFlow
            .onEach {
                FirebaseEventHelper.track(FirebaseEvent.PointAeonmobileGbGot)
                val message = context.getString(R.string.aeon_mobile_my_page_snackbar_exchanged)
                snackbarHostState.showAsSerif(message)
            }
            .launchIn(this)
    }
    // Collection runs only while the lifecycle is at least STARTED, and each new state triggers
    // recomposition.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    AeonMobileMyPageContent(
        uiState = uiState,
        snackbarHostState = snackbarHostState,
        onRefresh = viewModel::onRefresh,
        onDetail = viewModel::onDetail,
        onExchange = viewModel::onExchange,
        onLogout = viewModel::onLogout,
        onRetry = viewModel::onRetry,
        onErrorDialogDismiss = viewModel::onErrorDialogDismiss,
        modifier = Modifier.fillMaxSize(),
    )
}
