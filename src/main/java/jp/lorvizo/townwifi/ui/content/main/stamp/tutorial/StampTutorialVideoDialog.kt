/*
 * Draws the video stage of the stamp tutorial as one dialog whose children each depend on the
 * current step, so the caller only advances the step. A remembered position holder collects the
 * layout coordinates of the host box and of the install button. The action bonus balloon reads the
 * install button bounds from that holder to anchor itself. Dismiss requests from the dialog go to
 * onBack, not to either of the dismiss callbacks.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.widget.dialog.EdgeToEdgeDialog
import jp.lorvizo.townwifi.ui.widgets.buttons.FigmaDialogCloseButton

/**
 * The sample video of the stamp tutorial (steps VideoDialog to VideoDialogDismissButton): a black
 * full-screen dialog with the install button at the bottom, the action bonus balloon pointing at
 * it, then the skip button and the close button, each shown only at its own step.
 */
@Composable
internal fun StampTutorialVideoDialog(
    step: StampTutorialStep,
    onActionBonusBalloonDismiss: () -> Unit,
    onBack: () -> Unit,
    onVideoSkip: () -> Unit,
    onVideoDismiss: () -> Unit,
) {
    // Remembered so the recorded positions survive recomposition; each step change recomposes but
    // keeps the same holder.
    val positionHolder = remember { StampTutorialVideoDialogPositionHolder() }
    EdgeToEdgeDialog(onDismissRequest = onBack) {
        // The host reports its position after systemBarsPadding, so the bounds it records exclude
        // the system bar insets.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .systemBarsPadding()
                .onGloballyPositioned(positionHolder::onHostPositioned),
        ) {
            // The skip and close buttons share the top-end corner but never appear together,
            // because each matches a different single step.
            if (step == StampTutorialStep.VideoDialogSkipButton) {
                Box(modifier = Modifier.align(Alignment.TopEnd).padding(16.dp)) {
                    StampTutorialBalloonButton(
                        text = stringResource(R.string.skip),
                        onClick = onVideoSkip,
                        clickable = true,
                    )
                }
            }
            if (step == StampTutorialStep.VideoDialogDismissButton) {
                FigmaDialogCloseButton(
                    modifier = Modifier.align(Alignment.TopEnd).padding(16.dp),
                    onClick = onVideoDismiss,
                )
            }
            // Composed at every step of this dialog, so its bounds are already measured by the
            // time the balloon step needs them as an anchor.
            StampTutorialInstallButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp)
                    .onGloballyPositioned(positionHolder::onInstallButtonPositioned),
            )
            // Composed at every step and switched through visible rather than an if, so it always
            // has the install button anchor at hand.
            StampTutorialActionBonusBalloon(
                anchor = positionHolder.installButtonBounds,
                visible = step == StampTutorialStep.ActionBonusBalloon,
                onDismiss = onActionBonusBalloonDismiss,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
