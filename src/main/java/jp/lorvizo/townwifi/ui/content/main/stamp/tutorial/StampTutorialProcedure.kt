/*
 * Shows the stamp tutorial and keeps it in step with the current StampTutorialStep. A
 * LaunchedEffect keyed on the step moves the shared card host to an empty, acquired or consumed
 * card and sets the shown points, calling the start callback before this work and the finish
 * callback after it. The screen is a disabled top bar over the stamp card. Every positioned
 * callback, and the overlay's own host position, goes to one remembered
 * StampTutorialOverlayPositionHolder, which is also handed to StampTutorialOverlay.
 * StampTutorialProcedureContentLayout measures the slots with SubcomposeLayout and sizes the
 * overlay to the measured content, placing it last so it draws on top.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.Stamp
import jp.lorvizo.townwifi.model.StampCardState
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.point.earn.PointEarnPointsAnimationState
import jp.lorvizo.townwifi.ui.content.point.earn.PointEarnTab
import jp.lorvizo.townwifi.ui.content.point.earn.PointEarnTopBar
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampCardAndHint
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampCardHost
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampCardHostState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampKumapon
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * Stateless with respect to the step: the caller owns the step and moves it forward from the
 * dismiss and click callbacks, while this function only reflects the step in the card, the points
 * and the overlay.
 */
@Composable
fun StampTutorialProcedure(
    step: StampTutorialStep,
    pointsAnimationState: PointEarnPointsAnimationState,
    cardHostState: StampCardHostState,
    pointInterestEnabled: Boolean,
    onBack: () -> Unit,
    onCancel: () -> Unit,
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
    modifier: Modifier = Modifier
) {
    // Enabled unconditionally, so while this is composed the system back press goes to onBack
    // instead of the default back behaviour.
    BackHandler(true, onBack)
    val loadedStamp = rememberAcquiredTutorialStamp()
    // Remembered without keys, so every step that shows the acquired card animates to this same
    // instance.
    val acquiredCardState = remember {
        StampCardState(
            stamps = listOf(loadedStamp)
        )
    }
    // Built from the same remembered stamp via makeConsumed, so the consumed card shows the
    // tutorial stamp after it has been consumed.
    val consumedCardState = remember {
        StampCardState(
            stamps = listOf(loadedStamp.makeConsumed())
        )
    }
    // A change of step cancels the running effect and starts a new one, so a step interrupted
    // before its animation ends may not reach onContentAnimationFinish.
    LaunchedEffect(step) {
        onContentAnimationStart(step)
        // Initial gives an empty card with 0 points, the stamp and video steps give the acquired
        // card with 0 points, and the point steps give the consumed card with VideoPoints. Any
        // other step leaves the card and points as they were but still gets the start and finish
        // callbacks.
        when (step) {
            StampTutorialStep.Initial -> {
                cardHostState.animateTo(StampCardState())
                pointsAnimationState.setPoints(0)
            }
            StampTutorialStep.StampAcquiring,
            StampTutorialStep.StampAcquisitionBalloon,
            StampTutorialStep.StampFrameBalloon,
            StampTutorialStep.StampConsumeButtonBalloon,
            StampTutorialStep.StampConsumptionDialog,
            StampTutorialStep.StampConsumptionOptionBalloon,
            StampTutorialStep.LadderPointBalloon,
            StampTutorialStep.VideoButtonBalloon,
            StampTutorialStep.VideoDialog,
            StampTutorialStep.ActionBonusBalloon,
            StampTutorialStep.VideoDialogSkipButton,
            StampTutorialStep.VideoDialogDismissButton -> {
                cardHostState.animateTo(acquiredCardState)
                pointsAnimationState.setPoints(0)
            }
            StampTutorialStep.PointAcquiring,
            StampTutorialStep.TransactionButtonBalloon,
            StampTutorialStep.TutorialAcquiring -> {
                cardHostState.animateTo(consumedCardState)
                pointsAnimationState.setPoints(VideoPoints)
            }
            else -> Unit
        }
        onContentAnimationFinish(step)
    }

    // Remembered so that the coordinates reported by the top bar, the card and the overlay host
    // persist across recompositions for the overlay to use.
    val positionHolder = remember { StampTutorialOverlayPositionHolder() }
    ProvideScreenName(ScreenName.StampTutorial) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        StampTutorialProcedureContentLayout(
            modifier = modifier.verticalScroll(rememberScrollState()),
            topBar = {
                val mileRate = if (pointInterestEnabled) {
                    // With point interest enabled the top bar gets a fixed rate of 0.0; otherwise
                    // null is passed.
                    0.0
                } else null
                PointEarnTopBar(
                    pointsAnimationState = pointsAnimationState,
                    currentTab = PointEarnTab.Stamp,
                    estimatedInterestRate = mileRate,
                    onTransactionButtonPositioned = positionHolder::onTransactionButtonPositioned,
                    enabled = false
                )
            },
            stampCardHost = {
                StampCardHost(
                    modifier = Modifier.padding(bottom = 32.dp),
                    state = cardHostState
                ) {
                    // zIndex 1 stacks the mascot above the card that is composed after it in the
                    // same host.
                    StampKumapon(
                        modifier = Modifier
                            .zIndex(1f)
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                            .padding(horizontal = 16.dp),
                        loading = false
                    )
                    // The hint stays hidden throughout, and the step flags decide whether the
                    // consume button is clickable and squashed and whether the card shows as
                    // loading.
                    StampCardAndHint(
                        modifier = Modifier.fillMaxWidth(),
                        loading = step.isLoading,
                        onConsume = onStampConsumeButtonClick,
                        onCardPositioned = positionHolder::onCardPositioned,
                        onItemPositioned = positionHolder::onCardItemPositioned,
                        onConsumeButtonPositioned = positionHolder::onConsumeButtonPositioned,
                        hintVisible = false,
                        consumeButtonEnabled = step.isConsumeButtonClickable,
                        consumeButtonSquashing = step.isConsumeButtonSquashing
                    )
                }
            },
            bottomBar = { },
            stampBackground = { },
            overlay = {
                StampTutorialOverlay(
                    step = step,
                    positionHolder = positionHolder,
                    onCancel = onCancel,
                    onStampAcquisitionBalloonDismiss = onStampAcquisitionBalloonDismiss,
                    onStampFrameBalloonDismiss = onStampFrameBalloonDismiss,
                    onConsumptionOptionBalloonDismiss = onConsumptionOptionBalloonDismiss,
                    onLadderPointBalloonDismiss = onLadderPointBalloonDismiss,
                    onVideoButtonClick = onVideoButtonClick,
                    onTransactionButtonBalloonDismiss = onTransactionButtonBalloonDismiss,
                    modifier = Modifier
                        .fillMaxSize()
                        .onGloballyPositioned(positionHolder::onHostPositioned)
                )
                if (step.isVideoDialogVisible) {
                    // Composed after the overlay inside the same slot, so it draws above the
                    // balloons; it is shown only for steps whose isVideoDialogVisible is true, and
                    // it routes back to onBack.
                    StampTutorialVideoDialog(
                        step = step,
                        onActionBonusBalloonDismiss = onActionBonusBalloonDismiss,
                        onBack = onBack,
                        onVideoSkip = onVideoSkip,
                        onVideoDismiss = onVideoDismiss
                    )
                }
            }
        )
    }
}

/**
 * Stacks the top bar, the centred card host and the bottom bar vertically, lays the background
 * underneath them and the overlay over them, and reports the summed height as its own height.
 */
@Composable
private fun StampTutorialProcedureContentLayout(
    topBar: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    stampBackground: @Composable () -> Unit,
    stampCardHost: @Composable () -> Unit,
    overlay: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    // Caps the card width on wide screens; narrower screens use their full width.
    val maxWidth = dimensionResource(jp.lorvizo.townwifi.ui.R.dimen.figma_content_width)
    SubcomposeLayout(modifier) { constraints ->
        val width = constraints.maxWidth
        // Dropping minHeight lets each slot take its natural height even when the parent imposes a
        // minimum.
        val childConstraints = constraints.copy(minHeight = 0)
        // For example, a width of 1080 px and a cap that rounds to 720 px give a card 720 px wide,
        // placed at x = (1080 - 720) / 2 = 180.
        val cardWidth = minOf(width, maxWidth.roundToPx())
        val cardConstraints = Constraints.fixedWidth(cardWidth)
        // first() throws if a slot emits nothing, so the top bar and card host slots must each
        // emit a layout node, while the bottom bar and background may be empty.
        val topBarPlaceable = subcompose("TopBar", topBar).first()
            .measure(constraints = childConstraints)
        // The tutorial passes empty bottom bar and background slots: an empty slot is neither counted nor placed.
        val bottomBarPlaceable = subcompose("BottomBar", bottomBar).firstOrNull()
            ?.measure(constraints = childConstraints)
        val backgroundPlaceable = subcompose("StampBackground", stampBackground).firstOrNull()
            ?.measure(constraints = childConstraints)
        val cardHostPlaceable = subcompose("StampCardHost", stampCardHost).first()
            .measure(constraints = cardConstraints)
        // Under verticalScroll the maximum height is unbounded, so the height comes from this sum
        // and not from the constraints. For example, 200 + 900 + 0 = 1100 px, raised to minHeight
        // if that is larger, and the background is not counted.
        var contentHeight = arrayOf(
            topBarPlaceable,
            cardHostPlaceable,
            bottomBarPlaceable
        ).sumOf { placeable -> placeable?.height ?: 0 }
            .coerceAtLeast(minimumValue = constraints.minHeight)

        // The overlay is subcomposed only after contentHeight is known, so it can be fixed to
        // exactly the width and height of the scrolled content and its balloons can reach any part
        // of it.
        val measurables = subcompose("Overlay", overlay)
        val overlayPlaceable = measurables.firstOrNull()?.measure(constraints = Constraints.fixed(width = width, height = contentHeight))

        // Placement order sets drawing order: background, top bar, card host, bottom bar, then the
        // overlay on top of them all.
        layout(width = width, height = contentHeight) {
            // Place the background at the top-left
            backgroundPlaceable?.place(x = 0, y = 0)

            // Place the header at the top
            topBarPlaceable.place(x = 0, y = 0)

            // Place the card host horizontally centered below the header
            cardHostPlaceable.let {
                // The card starts directly below the top bar's measured height, so a taller top
                // bar pushes the card down.
                it.place(
                    x = (width - cardHostPlaceable.width) / 2,
                    y = topBarPlaceable.height
                )
            }

            // Place the footer at the bottom
            bottomBarPlaceable?.place(x = 0, y = contentHeight - bottomBarPlaceable.height)

            // The overlay's origin matches the content origin, so coordinates measured against the
            // overlay host line up with the content laid out here.
            overlayPlaceable?.place(x = 0, y = 0)
        }
    }
}

/**
 * Builds the single stamp shown on the tutorial card, with id 0 and status 0.
 */
@Composable
private fun rememberAcquiredTutorialStamp(): Stamp {
    val context = LocalContext.current
    // Remembered so that the stamp, and the card states built from it, stay the same object across
    // recompositions.
    return remember {
        Stamp(
            id = 0,
            status = 0,
            source = context.getString(R.string.stamp_tutorial_stamp_source)
        )
    }
}

@Composable
@Preview
private fun StampTutorialProcedurePreview() = UiTheme {

}
