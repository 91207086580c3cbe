/*
 * Fades content in over 400 ms while sliding it up from 16 dp below its place over 600 ms, then
 * calls onEndAnimation after both animations have reported finishing. The first overload holds
 * visibility as local state. It flips that state to true after first composition, so the content
 * starts hidden and animates in on entry. The second overload takes visibility from the caller and
 * tracks each animation's finish in its own flag.
 */
package jp.lorvizo.townwifi.ui.content.onboarding

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

@Composable
fun SlideUpVisibility(
    modifier: Modifier = Modifier,
    onEndAnimation: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // Starting false makes the first frame render at alpha 0 and a 16 dp offset, so the change to
    // true actually produces an animation.
    var isVisible by remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        isVisible = true
    }

    SlideUpVisibility(isVisible, modifier, onEndAnimation, content)
}


@Composable
fun SlideUpVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    onEndAnimation: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // Set only by the fade's finish listener and never cleared here.
    var isFadeFinished by remember { mutableStateOf(false) }

    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(
            durationMillis = 400,
            easing = LinearEasing,
        ),
        finishedListener = {
            isFadeFinished = true
        }
    )

    var isSlideFinished by remember { mutableStateOf(false) }

    val offsetY by animateDpAsState(
        targetValue = if (visible) 0.dp else 16.dp,
        animationSpec = tween(
            durationMillis = 600,
            easing = FastOutSlowInEasing,
        ),
        finishedListener = {
            isSlideFinished = true
        }
    )

    // The Unit key keeps the effect from restarting while this branch stays composed, so
    // recomposition does not repeat the callback.
    if (isFadeFinished && isSlideFinished) {
        LaunchedEffect(Unit) {
            onEndAnimation()
        }
    }

    // A visibility animation which fades and slides in the content
    Box(
        modifier = modifier.then(
            // Do not animate once both animations have finished
            if (isFadeFinished && isSlideFinished) {
                Modifier
            } else {
                // Dp converts to pixels with the current density, so 16 dp at density 2 moves the
                // content down 32 px.
                Modifier
                    .graphicsLayer(
                        alpha = alpha,
                        translationY = with(LocalDensity.current) { offsetY.toPx() },
                    )
            }
        ),
        propagateMinConstraints = true,
    ) {
        content()
    }
}
