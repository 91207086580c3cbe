/*
 * Stamp tutorial screen with no state of its own: everything it shows comes from uiState, and
 * every user action goes out through a callback. A Crossfade keyed on the entrance points switches
 * between the entrance view and the step-by-step procedure. The error dialog and the cancellation
 * dialog sit outside that switch and depend only on their own uiState fields.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.ui.content.point.earn.PointEarnPointsAnimationState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampCardHostState
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog

/**
 * Nothing here changes uiState. A callback has a visible effect only once the caller passes in a
 * new uiState. The two animation and card states are forwarded untouched to the procedure only.
 */
@Composable
fun StampTutorialContent(
    uiState: StampTutorialUiState,
    pointsAnimationState: PointEarnPointsAnimationState,
    cardHostState: StampCardHostState,
    onEntranceStart: () -> Unit,
    onEntranceDismiss: () -> Unit,
    onBack: () -> Unit,
    onCancel: () -> Unit,
    onCancellationDialogDismiss: () -> Unit,
    onContentAnimationStart: (StampTutorialStep) -> Unit,
    onContentAnimationFinish: (StampTutorialStep) -> Unit,
    onStampAcquisitionBalloonDismiss: () -> Unit,
    onStampFrameBalloonDismiss: () -> Unit,
    onStampConsumeButtonClick: () -> Unit,
    onConsumptionOptionBalloonDismiss: () -> Unit,
    onLadderPointBalloonDismiss: () -> Unit,
    onVideoButtonClick: () -> Unit,
    onActionBonusBalloonDismiss: () -> Unit,
    onVideoSkip: () -> Unit,
    onVideoDismiss: () -> Unit,
    onTransactionButtonBalloonDismiss: () -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Shows the entrance while entrance points are set, otherwise the tutorial procedure
    Crossfade(
        targetState = uiState.entrancePoints,
        modifier = modifier,
        label = "StampTutorialContent"
    ) { entrancePoints ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(UiTheme.colors.background),
            propagateMinConstraints = true
        ) {
            // This tests the lambda's entrancePoints, not uiState.entrancePoints, so each frame of
            // the fade keeps its own key. For example, when the points go from a value to null,
            // the outgoing frame still draws the entrance with the old points while the procedure
            // fades in.
            if (entrancePoints != null) {
                StampTutorialEntrance(
                    points = entrancePoints,
                    onStart = onEntranceStart,
                    onDismiss = onEntranceDismiss
                )
            } else {
                // The step and the point-interest flag are read from the current uiState, not from
                // the crossfade key. The procedure gets no retry or error callbacks, because
                // errors are handled below.
                StampTutorialProcedure(
                    step = uiState.step,
                    pointsAnimationState = pointsAnimationState,
                    cardHostState = cardHostState,
                    pointInterestEnabled = uiState.isPointInterestEnabled,
                    onBack = onBack,
                    onCancel = onCancel,
                    onContentAnimationStart = onContentAnimationStart,
                    onContentAnimationFinish = onContentAnimationFinish,
                    onStampAcquisitionBalloonDismiss = onStampAcquisitionBalloonDismiss,
                    onStampFrameBalloonDismiss = onStampFrameBalloonDismiss,
                    onStampConsumeButtonClick = onStampConsumeButtonClick,
                    onConsumptionOptionBalloonDismiss = onConsumptionOptionBalloonDismiss,
                    onLadderPointBalloonDismiss = onLadderPointBalloonDismiss,
                    onVideoButtonClick = onVideoButtonClick,
                    onActionBonusBalloonDismiss = onActionBonusBalloonDismiss,
                    onVideoSkip = onVideoSkip,
                    onVideoDismiss = onVideoDismiss,
                    onTransactionButtonBalloonDismiss = onTransactionButtonBalloonDismiss
                )
            }
        }
    }
    // The dialog appears whenever errorReason is non-null, whichever branch the crossfade is
    // showing, and a null reason removes it.
    uiState.errorReason?.let { reason ->
        PointErrorDialog(
            reason = reason,
            onRetry = onRetry,
            onClose = onErrorDismiss
        )
    }
    if (uiState.isCancellationDialogVisible) {
        // The dialog's onCancel is the same callback the procedure receives, so cancelling from
        // either place reaches the caller the same way.
        StampTutorialCancellationDialog(
            onCancel = onCancel,
            onDismiss = onCancellationDialogDismiss
        )
    }
}
