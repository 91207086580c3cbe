/*
 * Connects the point earn history view model to its stateless content: it starts loading once,
 * observes UI state and passes each user action through as a view model method reference.
 */
package jp.lorvizo.townwifi.screen.point.earn.history

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.ui.content.point.earn.history.PointEarnHistoryContent
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

@Composable
fun PointEarnHistoryScreen(
    navigation: TopAppBarNavigation?,
    selected: Boolean = true,
    viewModel: PointEarnHistoryViewModel = hiltViewModel(),
) {
    // Keyed on the view model, so onReady runs once per instance and not on every recomposition.
    LaunchedEffect(viewModel) { viewModel.onReady() }
    // Collection pauses while the lifecycle is below STARTED, so state is gathered only while the
    // screen is visible.
    val state by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    PointEarnHistoryContent(
        navigation = navigation,
        uiState = state,
        onRetry = viewModel::onRetry,
        onErrorDismiss = viewModel::onErrorDismiss,
        onRefresh = viewModel::onRefresh,
        onMonthSelect = viewModel::onMonthSelect,
        onDateSelect = viewModel::onDateSelect,
        onHintClick = viewModel::onHintClick,
        onHintDialogDismiss = viewModel::onHintDialogDismiss,
        selected = selected,
    )
}
