/*
 * Renders the mineo points screen from the view model's UI state and forwards user actions back to
 * the view model as callbacks. The content area is picked from the content state and wrapped in a
 * swipe-to-refresh container, and any dialog is picked separately from the dialog state. While the
 * lifecycle block runs, it collects two one-off event flows: one for URLs to open, and one for
 * exchange results that are shown as a snackbar or as a separate achievement screen.
 */
package jp.lorvizo.townwifi.screen.mineo

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.activity.MineoAchievementActivity
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.ui.content.mineo.MineoExchangeDialog
import jp.lorvizo.townwifi.ui.content.mineo.MineoLogoutDialog
import jp.lorvizo.townwifi.ui.content.mineo.MineoMainErrorContent
import jp.lorvizo.townwifi.ui.content.mineo.MineoMainInitialContent
import jp.lorvizo.townwifi.ui.content.mineo.MineoMainLandingPageContent
import jp.lorvizo.townwifi.ui.content.mineo.MineoMainMyPageContent
import jp.lorvizo.townwifi.ui.content.mineo.MineoMainUiState.ContentState
import jp.lorvizo.townwifi.ui.content.mineo.MineoMainUiState.DialogState
import jp.lorvizo.townwifi.ui.content.mineo.MineoMainUiState.LoadingState
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import jp.lorvizo.townwifi.ui.widget.error.MineoErrorDialog
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun MineoMainScreen(
    viewModel: MineoMainViewModel = hiltViewModel<MineoMainViewModel>(),
    navigateToChangeNumber: () -> Unit,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // uiState keeps its last value until collection resumes.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    val snackbarHostState = remember { FigmaSnackbarHostState() }

    // The block's coroutine scope is handed to onScreenStarted and to both launchIn calls, so all
    // collection started here is bound to that scope.
    RepeatOnLifecycle(viewModel) {
        viewModel.onScreenStarted(this)
        // Every URL emitted by the view model is opened through the platform URI handler.
        viewModel.urlFlow
            .onEach(uriHandler::openUri)
            .launchIn(this)
        // Each exchange result is first tracked as an analytics event, and the same formatted
        // message is then used for either the snackbar or the achievement screen.
        viewModel.exchangeResultFlow
            .onEach { result ->
                FirebaseEventHelper.track(FirebaseEvent.PointMineoGbGot)
                val message =
                    context.getString(R.string.mineo_main_exchange_snackbar, result.displayPacketSize)
                // A null threshold means no achievement was reached, so a snackbar is enough.
                // Otherwise the achievement activity is started with that threshold and the
                // message.
                if (result.achievedPacketsThreshold == null) {
                    snackbarHostState.showAsSerif(message)
                } else {
                    context.startActivity(
                        MineoAchievementActivity.createIntent(
                            context = context,
                            packets = result.achievedPacketsThreshold,
                            message = message,
                        )
                    )
                }
            }
            .launchIn(this)
    }
    // Only the Refreshing state drives the pull indicator. The other loading states show their own
    // indicator in the content through isScreenLoading.
    val isRefreshing = uiState.loadingState is LoadingState.Refreshing
    // Pull-to-refresh is allowed only when nothing is loading, so a refresh cannot start on top of
    // another operation.
    val isIdle = uiState.loadingState == null
    FigmaSwipeRefresh(
        onRefresh = viewModel::onRefresh,
        modifier = Modifier.fillMaxSize(),
        refreshing = isRefreshing,
        enabled = isIdle,
    ) {
        // Each content branch is passed the same rule for userInteractionEnabled: interaction is
        // allowed only while loadingState is null.
        when (val state = uiState.contentState) {
            is ContentState.Initial -> MineoMainInitialContent()
            is ContentState.LandingPage -> MineoMainLandingPageContent(
                minimumExchangePoints = state.minimumExchangePoints,
                loading = uiState.loadingState.isScreenLoading(),
                userInteractionEnabled = uiState.loadingState == null,
                onLogin = viewModel::onLogin,
                onRegister = viewModel::onRegister,
            )
            is ContentState.MyPage -> MineoMainMyPageContent(
                status = state.status,
                loading = uiState.loadingState.isScreenLoading(),
                userInteractionEnabled = uiState.loadingState == null,
                snackbarHostState = snackbarHostState,
                navigateToChangeNumber = navigateToChangeNumber,
                onResume = viewModel::onResumeMyPage,
                onExchangeDialogOpen = viewModel::onExchangeDialogOpen,
                onBlogOpen = viewModel::onBlogOpen,
                onLogoutDialogOpen = viewModel::onLogoutDialogOpen
            )
            is ContentState.Error -> MineoMainErrorContent(
                reason = state.reason,
                loading = uiState.loadingState.isScreenLoading(),
                userInteractionEnabled = uiState.loadingState == null,
                onRetry = viewModel::onRetry
            )
        }
    }
    // Dialogs are chosen from dialogState on their own, so a dialog can be left over after the
    // content has changed.
    when (val state = uiState.dialogState) {
        is DialogState.ErrorDialog -> {
            MineoErrorDialog(
                reason = state.reason,
                onRetry = viewModel::onRetry,
                onClose = { viewModel.onErrorDismiss(state.reason) },
            )
        }
        is DialogState.ExchangeDialog ->
            if (uiState.contentState is ContentState.MyPage) {
                MineoExchangeDialog(
                    points = state.points,
                    isPointInterestEnabled = uiState.isPointInterestEnabled,
                    onExchange = { viewModel.onExchange(state.points) },
                    onDismiss = viewModel::onDialogDismiss
                )
            } else {
                // When the exchange dialog is requested but the page is no longer MyPage, no
                // dialog is drawn. The effect runs once when this branch enters composition and
                // clears the dialog state.
                LaunchedEffect(Unit) { viewModel.onDialogDismiss() }
            }
        is DialogState.LogoutDialog ->
            if (uiState.contentState is ContentState.MyPage) {
                MineoLogoutDialog(
                    onDismiss = viewModel::onDialogDismiss,
                    onLogout = viewModel::onLogout,
                )
            } else {
                // This does the same stale-dialog cleanup for the logout dialog outside MyPage.
                LaunchedEffect(Unit) { viewModel.onDialogDismiss() }
            }
        null -> {}
    }
}

/**
 * Returns true for every loading state except Refreshing, which is shown by the swipe indicator
 * instead, and returns false for null, meaning idle.
 */
private fun LoadingState?.isScreenLoading(): Boolean =
    when (this) {
        is LoadingState.Initializing,
        is LoadingState.Reloading,
        is LoadingState.Exchanging,
        is LoadingState.LoggingIn,
        is LoadingState.LoggingOut -> true
        is LoadingState.Refreshing,
        null -> false
    }
