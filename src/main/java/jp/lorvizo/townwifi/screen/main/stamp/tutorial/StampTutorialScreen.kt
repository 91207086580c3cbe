/*
 * Hosts the stamp tutorial by joining a Hilt-provided view model to a stateless content
 * composable. View model state flows down as uiState, and user events go back up as method
 * references. Some events bypass the view model and call onCancel directly. Finish events emitted
 * by the view model are turned into the onFinish callback.
 */
package jp.lorvizo.townwifi.screen.main.stamp.tutorial

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.ui.content.main.stamp.tutorial.StampTutorialContent
import jp.lorvizo.townwifi.ui.content.point.earn.rememberPointEarnPointsAnimationState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.rememberStampCardHostState
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun StampTutorialScreen(
    onCancel: () -> Unit,
    onFinish: () -> Unit,
    viewModel: StampTutorialViewModel = hiltViewModel(),
) {
    // Remembered here so that animation and card state survive recomposition and can be handed to
    // the content.
    val animationState = rememberPointEarnPointsAnimationState()
    val stampCardHostState = rememberStampCardHostState()
    // Forward finish events and start the screen while the lifecycle is active
    RepeatOnLifecycle(viewModel) {
        // The receiver is named so that both the finish listener and the start call share this
        // lifecycle-bound scope. Work launched in it ends with that scope.
        val lifecycleScope = this
        // Each emission on finishFlow invokes onFinish; the emitted value itself is ignored.
        viewModel.finishFlow.onEach { onFinish() }.launchIn(lifecycleScope)
        viewModel.onScreenStarted(lifecycleScope)
    }

    // Collection pauses while the lifecycle is below STARTED, and each new state value triggers
    // recomposition.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    // Entrance dismiss, back and error dismiss leave through onCancel directly, while the
    // content's cancel action goes to viewModel.onBack.
    StampTutorialContent(
        uiState = uiState,
        pointsAnimationState = animationState,
        cardHostState = stampCardHostState,
        onEntranceStart = viewModel::onEntranceStart,
        onEntranceDismiss = onCancel,
        onCancel = viewModel::onBack,
        onBack = onCancel,
        onCancellationDialogDismiss = viewModel::onCancellationDialogDismiss,
        onContentAnimationStart = viewModel::onContentAnimationStart,
        onContentAnimationFinish = viewModel::onContentAnimationFinish,
        onStampAcquisitionBalloonDismiss = viewModel::onStampAcquisitionBalloonDismiss,
        onStampFrameBalloonDismiss = viewModel::onStampFrameBalloonDismiss,
        onStampConsumeButtonClick = viewModel::onStampConsumeButtonClick,
        onConsumptionOptionBalloonDismiss = viewModel::onConsumptionOptionBalloonDismiss,
        onLadderPointBalloonDismiss = viewModel::onLadderPointBalloonDismiss,
        onVideoButtonClick = viewModel::onVideoButtonClick,
        onActionBonusBalloonDismiss = viewModel::onActionBonusBalloonDismiss,
        onVideoSkip = viewModel::onVideoSkip,
        onVideoDismiss = viewModel::onVideoDismiss,
        onTransactionButtonBalloonDismiss = viewModel::onTransactionButtonBalloonDismiss,
        onRetry = viewModel::onRetry,
        onErrorDismiss = onCancel,
        modifier = Modifier
            .fillMaxSize(),
    )
}
