/*
 * Drives the interest-based point-earning screen: it tells the view model once that it is ready,
 * passes each cancel event to the caller, and draws the collected UI state with callbacks bound to
 * view model methods.
 */
package jp.lorvizo.townwifi.screen.point.earn.interest

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.ui.content.point.earn.interest.PointEarnInterestContent
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun PointEarnInterestScreen(
    onCancel: () -> Unit,
    selected: Boolean = true,
    viewModel: PointEarnInterestViewModel = hiltViewModel()
) {
    // Keyed on the view model, so onReady runs once per view model instance, not on every
    // recomposition.
    LaunchedEffect(viewModel) {
        viewModel.onReady()
    }

    RepeatOnLifecycle(viewModel) {
        // launchIn ties the collection to the block's scope, so cancel events stop reaching
        // onCancel once that scope is cancelled.
        viewModel.cancelFlow.onEach { onCancel() }.launchIn(this)
    }

    val uiState = viewModel.uiStateFlow.collectAsStateWithLifecycle()

    PointEarnInterestContent(
        uiState = uiState.value,
        onRefresh = viewModel::onRefresh,
        onConditionToggle = viewModel::onConditionToggle,
        onGrantPointsToggle = viewModel::onGrantPointsToggle,
        onRetry = viewModel::onRetry,
        onErrorDismiss = viewModel::onErrorDismiss,
        modifier = Modifier.fillMaxSize(),
        selected = selected
    )
}
