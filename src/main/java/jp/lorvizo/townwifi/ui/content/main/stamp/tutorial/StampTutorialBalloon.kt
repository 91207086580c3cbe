/*
 * Shows the stamp tutorial's speech balloons, each pointing at an anchor rectangle supplied by the
 * caller. Each public wrapper picks a string resource, a side of the anchor and an optional image
 * or button, then passes everything to StampTutorialBalloon. All wrappers except the reminder
 * first pass their visible flag through delayStampTutorialBalloonVisible, which holds the flag
 * back for 200 ms. StampTutorialBalloon fades by alpha and measures its own size with a
 * positioning modifier. That modifier reports a clamped offset and an arrow position back into
 * remembered state, which the next layout applies.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.Image
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.ButtonStyle
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.Balloon
import kotlinx.coroutines.delay

/**
 * Sits below its anchor (BOTTOM), while most of the other balloons sit above theirs.
 */
@Composable
fun StampTutorialAcquisitionBalloon(
    anchor: Rect?,
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The delayed flag drives both the fade and the button's clickable state, so OK cannot be
    // tapped during the 200 ms wait or while the balloon fades out.
    val delayVisible = delayStampTutorialBalloonVisible(visible)
    StampTutorialBalloon(
        text = stringResource(R.string.stamp_tutorial_stamp_acquisition_balloon),
        anchor = anchor,
        position = Balloon.Position.BOTTOM,
        visible = delayVisible.value,
        button = {
            StampTutorialBalloonButton(onClick = onDismiss, clickable = delayVisible.value)
        },
        modifier = modifier
    )
}

@Composable
fun StampTutorialFrameBalloon(
    anchor: Rect?,
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    val delayVisible = delayStampTutorialBalloonVisible(visible)
    StampTutorialBalloon(
        text = stringResource(R.string.stamp_tutorial_stamp_card_frame_balloon),
        anchor = anchor,
        position = Balloon.Position.TOP,
        visible = delayVisible.value,
        button = {
            StampTutorialBalloonButton(onClick = onDismiss, clickable = delayVisible.value)
        },
        modifier = modifier
    )
}

/**
 * Has no button and no dismiss callback, so it goes away only when the caller sets visible to
 * false.
 */
@Composable
fun StampTutorialConsumeButtonBalloon(
    anchor: Rect?,
    visible: Boolean,
    modifier: Modifier = Modifier
) {
    val delayVisible = delayStampTutorialBalloonVisible(visible)
    StampTutorialBalloon(
        text = stringResource(R.string.stamp_tutorial_stamp_consume_button_balloon),
        anchor = anchor,
        position = Balloon.Position.TOP,
        visible = delayVisible.value,
        modifier = modifier
    )
}

@Composable
fun StampTutorialConsumptionOptionBalloon(
    anchor: Rect?,
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    val delayVisible = delayStampTutorialBalloonVisible(visible)
    // The string resource is formatted with 3 as its argument.
    StampTutorialBalloon(
        text = stringResource(R.string.stamp_tutorial_consumption_option_balloon, 3),
        anchor = anchor,
        position = Balloon.Position.TOP,
        visible = delayVisible.value,
        button = {
            StampTutorialBalloonButton(onClick = onDismiss, clickable = delayVisible.value)
        },
        modifier = modifier
    )
}

@Composable
fun StampTutorialLadderPointBalloon(
    anchor: Rect?,
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    val delayVisible = delayStampTutorialBalloonVisible(visible)
    // The only wrapper that fills the image slot; the graphic is centred under the text.
    StampTutorialBalloon(
        text = stringResource(R.string.stamp_tutorial_ladder_point_balloon),
        anchor = anchor,
        position = Balloon.Position.TOP,
        visible = delayVisible.value,
        image = { StampTutorialLadderGraphic() },
        button = {
            StampTutorialBalloonButton(onClick = onDismiss, clickable = delayVisible.value)
        },
        modifier = modifier
    )
}

@Composable
fun StampTutorialVideoButtonBalloon(
    anchor: Rect?,
    visible: Boolean,
    modifier: Modifier = Modifier
) {
    val delayVisible = delayStampTutorialBalloonVisible(visible)
    StampTutorialBalloon(
        text = stringResource(R.string.stamp_tutorial_video_button_balloon),
        anchor = anchor,
        position = Balloon.Position.TOP,
        visible = delayVisible.value,
        modifier = modifier
    )
}

@Composable
fun StampTutorialActionBonusBalloon(
    anchor: Rect?,
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    val delayVisible = delayStampTutorialBalloonVisible(visible)
    StampTutorialBalloon(
        text = stringResource(R.string.stamp_tutorial_action_bonus_balloon),
        anchor = anchor,
        position = Balloon.Position.TOP,
        visible = delayVisible.value,
        button = {
            StampTutorialBalloonButton(onClick = onDismiss, clickable = delayVisible.value)
        },
        modifier = modifier
    )
}

@Composable
fun StampTutorialTransactionButtonBalloon(
    anchor: Rect?,
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    val delayVisible = delayStampTutorialBalloonVisible(visible)
    // Placed BOTTOM like the acquisition balloon, and its button replaces the default OK label
    // with a string of its own.
    StampTutorialBalloon(
        text = stringResource(R.string.stamp_tutorial_transaction_button_balloon),
        anchor = anchor,
        position = Balloon.Position.BOTTOM,
        visible = delayVisible.value,
        button = {
            StampTutorialBalloonButton(
                text = stringResource(R.string.stamp_tutorial_transaction_button_balloon_start),
                onClick = onDismiss,
                clickable = delayVisible.value
            )
        },
        modifier = modifier
    )
}

/**
 * Takes no visible flag and skips the delay. Since animateFloatAsState starts at its first target
 * of 1f, this balloon appears at full alpha on its first composition without fading in.
 */
@Composable
fun StampTutorialReminderBalloon(
    anchor: Rect?,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    StampTutorialBalloon(
        text = stringResource(R.string.stamp_tutorial_reminder_balloon),
        anchor = anchor,
        position = Balloon.Position.TOP,
        visible = true,
        button = { StampTutorialBalloonButton(onClick = onDismiss, clickable = true) },
        modifier = modifier
    )
}

@Composable
internal fun StampTutorialBalloon(
    text: String,
    anchor: Rect?,
    position: Balloon.Position,
    visible: Boolean,
    modifier: Modifier = Modifier,
    image: @Composable (() -> Unit)? = null,
    button: @Composable (() -> Unit)? = null
) {
    // Both positions are remembered before the early return below, so they survive while the
    // balloon is hidden. On reappearing, it starts at its last measured place.
    var arrowOffsetX: Dp? by remember { mutableStateOf(null) }
    var balloonOffset: DpOffset? by remember { mutableStateOf(null) }
    // Fades between 0f and 1f whenever visible flips. The delayed wrappers start at false, so
    // their balloons fade in from 0f.
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        label = "StampTutorialBalloon"
    )
    // Once a fade-out reaches exactly 0f, nothing further is composed, so the balloon takes no
    // layout space and receives no taps.
    if (alpha == 0f) {
        return
    }
    // The arrow offset is measured from the outer edge of the padded node, and 24.dp matches the
    // horizontal padding added at the end of the modifier chain.
    Balloon(
        anchorOffset = (arrowOffsetX ?: 0.dp) - 24.dp,
        position = position,
        // The arrow stays hidden until the balloon has been placed next to its anchor
        alpha = if (arrowOffsetX == null || balloonOffset == null) {
            0f
        } else {
            alpha
        },
        backgroundColor = UiTheme.colors.secondary,
        modifier = modifier
            .onStampTutorialBalloonPositioned(
                anchor = anchor,
                position = position
            ) { offset, arrowX ->
                balloonOffset = offset
                // The callback runs before offset and padding in the chain, so the size it
                // measures includes the padding. Writing equal values to mutableStateOf does not
                // trigger recomposition, so only a changed anchor or size moves the balloon.
                arrowOffsetX = arrowX
            }
            .offset(
                x = balloonOffset?.x ?: 0.dp,
                y = balloonOffset?.y ?: 0.dp
            )
            .widthIn(max = dimensionResource(R.dimen.figma_content_width))
            .padding(horizontal = 24.dp, vertical = 8.dp)
    ) {
        // The outer column separates the text block from the button by 16.dp, and the inner column
        // keeps the image 8.dp under the text.
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = text,
                    style = UiTheme.typography.subtitle1Bold,
                    color = UiTheme.colors.textHigh
                )
                if (image != null) {
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    ) {
                        image()
                    }
                }
            }
            if (button != null) {
                // propagateMinConstraints hands the 160.dp minimum width down to the button, so
                // short labels like OK still get a wide button.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .defaultMinSize(minWidth = 160.dp),
                    propagateMinConstraints = true
                ) {
                    button()
                }
            }
        }
    }
}

/** The point ladder shown in the ladder-point balloon. */
@Composable
private fun StampTutorialLadderGraphic() {
    Image(painter = painterResource(R.drawable.stamp_tutorial_ladder), contentDescription = null)
}

/**
 * The label defaults to the shared OK string, and clickable comes from the caller's delayed flag.
 */
@Composable
internal fun StampTutorialBalloonButton(
    text: String = stringResource(R.string.ok),
    onClick: () -> Unit,
    clickable: Boolean
) {
    PrimaryButton(
        text = text,
        size = ButtonStyle.Small,
        clickable = clickable,
        onClick = onClick
    )
}

// Becomes true 200 ms after visible turns true, and false as soon as visible turns false.
@Composable
private fun delayStampTutorialBalloonVisible(
    visible: Boolean
): State<Boolean> {
    // Starts false even when visible is already true, so a newly composed balloon always waits the
    // full 200 ms.
    val delayVisible = remember { mutableStateOf(false) }
    if (visible) {
        // Keyed on Unit, the effect starts when this branch enters composition. If visible turns
        // false first, the branch leaves composition and the coroutine is cancelled, and a later
        // true restarts the full delay.
        LaunchedEffect(Unit) {
            delay(200)
            delayVisible.value = true
        }
    } else {
        // Runs after every successful composition while hidden, resetting the flag before the next
        // show.
        SideEffect {
            delayVisible.value = false
        }
    }
    return delayVisible
}

// Reports the balloon offset centered on the anchor (clamped to the parent width) and the arrow's x offset.
@Composable
private fun Modifier.onStampTutorialBalloonPositioned(
    anchor: Rect?,
    position: Balloon.Position,
    onPositioned: (balloonOffset: DpOffset, arrowOffsetX: Dp) -> Unit
): Modifier {
    // Density converts the pixel values from layout into the Dp values that offset expects.
    val density = LocalDensity.current
    return onGloballyPositioned(
        remember(anchor, position, density, onPositioned) {
            callback@{ layoutCoordinates: LayoutCoordinates ->
                anchor ?: return@callback
                // The balloon is clamped to its parent's width, so it cannot be placed without
                // parent coordinates.
                val parent = layoutCoordinates.parentCoordinates ?: return@callback
                val parentSize = parent.size
                val size = layoutCoordinates.size
                // Centres the balloon on the anchor, then keeps it inside the parent. With parent
                // 1000 px, balloon 400 px and anchor centre 300, the offset is 300 − 200 = 100,
                // within [0, 600]. With an anchor centre of 100 it would be −100, clamped to 0.
                val balloonOffsetX = (anchor.center.x - size.width / 2f).coerceIn(
                    0f,
                    (parentSize.width - size.width).toFloat()
                )
                // TOP puts the balloon's bottom edge on the anchor's top edge, and BOTTOM puts its
                // top edge on the anchor's bottom edge. The anchor is used as-is, so it must share
                // the parent's pixel space.
                val balloonOffsetY = when (position) {
                    Balloon.Position.TOP -> anchor.top - size.height
                    Balloon.Position.BOTTOM -> anchor.bottom
                }
                // The arrow keeps pointing at the anchor centre after clamping. In the examples
                // above this gives 300 − 100 = 200 (the balloon's middle) and 100 − 0 = 100.
                val arrowOffsetX = anchor.center.x - balloonOffsetX

                with(density) {
                    onPositioned(
                        DpOffset(
                            x = balloonOffsetX.toDp(),
                            y = balloonOffsetY.toDp()
                        ),
                        arrowOffsetX.toDp()
                    )
                }
            }
        }
    )
}

/**
 * Composes all nine balloons in one theme with null anchors, so their measured positions stay
 * null.
 */
@Preview
@Composable
private fun StampTutorialBalloonPreview() {
    UiTheme {
        StampTutorialAcquisitionBalloon(
            anchor = null,
            visible = true,
            onDismiss = {}
        )
        StampTutorialFrameBalloon(
            anchor = null,
            visible = true,
            onDismiss = {}
        )
        StampTutorialConsumeButtonBalloon(
            anchor = null,
            visible = true
        )
        StampTutorialTransactionButtonBalloon(
            anchor = null,
            visible = true,
            onDismiss = {}
        )
        StampTutorialConsumptionOptionBalloon(
            anchor = null,
            visible = true,
            onDismiss = {}
        )
        StampTutorialLadderPointBalloon(
            anchor = null,
            visible = true,
            onDismiss = {}
        )
        StampTutorialVideoButtonBalloon(
            anchor = null,
            visible = true
        )
        StampTutorialActionBonusBalloon(
            anchor = null,
            visible = true,
            onDismiss = {}
        )
        StampTutorialReminderBalloon(
            anchor = null,
            onDismiss = {}
        )
    }
}
