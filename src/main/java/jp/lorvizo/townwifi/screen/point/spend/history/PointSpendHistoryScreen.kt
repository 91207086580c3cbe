/*
 * Connects PointSpendHistoryViewModel to PointSpendHistoryContent. The view model is started once,
 * and its UI state is collected and passed down. Each user action is forwarded to the matching
 * view model method, and URLs the view model emits are opened through the platform URI handler.
 */
package jp.lorvizo.townwifi.screen.point.spend.history

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import jp.lorvizo.townwifi.ui.content.point.spend.history.PointSpendHistoryContent
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle

@Composable
fun PointSpendHistoryScreen(
    onBack: () -> Unit,
    viewModel: PointSpendHistoryViewModel = hiltViewModel(),
) {

    // Keyed on the view model, so onReady runs once per instance rather than on every
    // recomposition.
    LaunchedEffect(viewModel) {
        viewModel.onReady()
    }

    // Open every URL the view model emits while the screen is active
    val uriHandler = LocalUriHandler.current
    RepeatOnLifecycle(viewModel) {
        viewModel.urlFlow.collect {
            uriHandler.openUri(it)
        }
    }

    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes this
    // function through the delegate.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()

    PointSpendHistoryContent(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        navigation = TopAppBarNavigation.Back(onBack),
        uiState = uiState,
        onRefresh = viewModel::onRefresh,
        onDetail = viewModel::onDetail,
        onPovoCodeExpiredDialogDismiss = viewModel::onPovoCodeExpiredDialogDismiss,
        onRetry = viewModel::onRetry,
        onErrorDismiss = viewModel::onErrorDismiss,
    )
}
