/*
 * Binds the stamp collection view model to its Compose content: state is collected from the view
 * model's flow and passed down, while back, refresh, error-dismiss and retry events flow back up.
 */
package jp.lorvizo.townwifi.screen.point.stamp.collection

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.ui.content.point.stamp.collection.StampCollectionContent
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

@Composable
fun StampCollectionScreen(
    onBack: () -> Unit,
    viewModel: StampCollectionViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes the
    // content.
    val state by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    StampCollectionContent(
        modifier = Modifier.fillMaxSize(),
        uiState = state,
        navigation = TopAppBarNavigation.Back(onBack = onBack),
        onRefresh = viewModel::onRefresh,
        onErrorDismiss = viewModel::onErrorDismiss,
        onRetry = viewModel::onRetry
    )
}
