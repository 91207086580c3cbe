/*
 * Shows a stamp icon landing in its slot on a stamp card. The host reads the current acquisition
 * data from a shared StampCardAcquisitionHostState, reports its own layout coordinates back to it,
 * and asks it for the slot bounds of the data's index. The icon appears once it has loaded and the
 * slot bounds are known, centred on that slot, then fades in and shrinks from triple size with a
 * small bounce. The data's finish is called when the scale animation ends, or after three seconds
 * if no slot bounds ever arrive.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.roundToIntRect
import jp.lorvizo.townwifi.ui.extensions.visibleIf
import jp.lorvizo.townwifi.ui.theme.UiTheme
import kotlinx.coroutines.delay

@Composable
fun StampCardAcquisitionHost(
    state: StampCardAcquisitionHostState,
    mineoChallengeAvailable: Boolean,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.onGloballyPositioned(state::onHostPositioned),
        contentAlignment = Alignment.TopStart
    ) {
        val currentData = state.currentData

        if (currentData != null) {
            // Keying on the data discards the remembered icon type, load flag and pending timeouts
            // whenever a new acquisition replaces the old one.
            key(currentData) {
                StampCardAcquisition(
                    data = currentData,
                    state = state,
                    mineoChallengeAvailable = mineoChallengeAvailable
                )
            }
        }
    }
}

@Composable
private fun StampCardAcquisition(
    data: StampCardAcquisitionData,
    state: StampCardAcquisitionHostState,
    mineoChallengeAvailable: Boolean,
    modifier: Modifier = Modifier
) {
    // Computed once per data, so a later change of mineoChallengeAvailable does not switch the
    // icon type.
    val type = remember { StampIconType.from(data.stamp, mineoChallengeAvailable) }
    var isIconLoaded by remember { mutableStateOf(false) }

    if (!isIconLoaded) {
        // Fallback so the icon still shows if it never reports loading; the effect is cancelled if
        // the callback sets the flag first, because this branch leaves composition.
        LaunchedEffect(Unit) {
            delay(timeMillis = 3_000)
            isIconLoaded = true
        }
    }

    // A missing frame is treated like an empty one, so both paths reach the timeout below.
    val frameBounds = state.getFrameBoundsOf(data.index)?.roundToIntRect() ?: IntRect.Zero
    if (frameBounds == IntRect.Zero) {
        // Ends the acquisition after three seconds when there is no slot to animate into; it is
        // cancelled if real bounds arrive first.
        LaunchedEffect(Unit) {
            delay(timeMillis = 3_000)
            data.finish()
        }
    }

    val isContentVisible = isIconLoaded && frameBounds != IntRect.Zero

    Layout(
        content = {
            StampCardAcquisitionAnimationIcon(
                type = type,
                isVisible = isContentVisible,
                onAnimationFinish = data::finish,
                onIconLoaded = { iconLoaded -> isIconLoaded = iconLoaded },
                modifier = Modifier.requiredSize(74.dp)
            )
        },
        modifier = modifier.visibleIf(isContentVisible),
        measurePolicy = remember(frameBounds) {
            // Rebuilt only when the rounded frame bounds change.
            MeasurePolicy { measurables, constraints ->
                val iconConstraints = Constraints(
                    maxWidth = frameBounds.width,
                    maxHeight = frameBounds.height
                )
                // The icon may be no larger than the slot, with no minimum size.
                val placeables = measurables.map { it.measure(constraints = iconConstraints) }

                // Takes only the minimum size the parent forces, so the icon is positioned by the
                // frame coordinates alone.
                layout(
                    width = constraints.minWidth,
                    height = constraints.minHeight
                ) {
                    placeables.forEach { placeable ->
                        placeable.place(
                            x = frameBounds.left + (frameBounds.width - placeable.width) / 2,
                            y = frameBounds.top + (frameBounds.height - placeable.height) / 2
                        )
                    }
                }
            }
        }
    )
}

@Composable
private fun StampCardAcquisitionAnimationIcon(
    type: StampIconType,
    isVisible: Boolean,
    onAnimationFinish: () -> Unit,
    onIconLoaded: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // Both animations start at their targets, so nothing animates until isVisible becomes true.
    val alpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(
            durationMillis = 600,
            delayMillis = 200
        ),
        label = "StampCardAcquisitionAnimationIconAlpha"
    )

    val scale by animateFloatAsState(
        targetValue = if (isVisible) 1f else 3f,
        animationSpec = tween(
            durationMillis = 600,
            delayMillis = 200,
            easing = ScaleEasing
        ),
        label = "StampCardAcquisitionAnimationIconScale",
        finishedListener = remember(onAnimationFinish) { { _ -> onAnimationFinish() } }
    )

    StampIcon(
        modifier = modifier
            .scale(scale = scale)
            .alpha(alpha = alpha),
        type = type,
        onIconLoad = onIconLoaded
    )
}

/**
 * Applied to a scale running from 3 to 1, the dip in the eased value makes the icon grow back to
 * about 1.065 before it settles at 1.
 */
private val ScaleEasing: Easing =
    Easing { fraction ->
        val square: (Float) -> Float = { x: Float -> x * x }
        // Rises quadratically to 1 at the threshold, then dips slightly and settles back at 1
        val threshold = 0.7352941f

        if (fraction <= threshold) {
            val normalizeFraction = fraction / threshold

            square(normalizeFraction)
        } else {
            // At fraction 1, normalizeFraction is 0.36, so the curve ends at exactly 1; its lowest
            // point is about 0.968, reached at 0.18.
            val normalizeFraction = (fraction - threshold) / threshold
            (square(normalizeFraction) + (1f - 0.36f * normalizeFraction))
        }
    }

/**
 * Renders the host with a fresh state inside a padded 128 dp box.
 */
@Preview
@Composable
private fun StampCardAcquisitionHostPreview() {
    UiTheme {
        Box(
            modifier = Modifier
                .padding(56.dp)
                .size(128.dp)
        ) {
            StampCardAcquisitionHost(
                state = StampCardAcquisitionHostState(),
                mineoChallengeAvailable = false
            )
        }
    }
}
