/*
 * Draws an arrow that repeatedly slides toward the end of a fixed 52dp-wide box and back, for the
 * stamp tutorial. A one-time effect flips a remembered flag after the first composition, which
 * switches the offset animation's target and starts an endless reversing tween. The arrow's
 * horizontal scale is derived from the current offset so it shrinks instead of drawing past the
 * box.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.UiTheme
import kotlin.math.min

private val AreaWidth = 52.dp
private val ArrowWidth = 48.dp
/**
 * The narrowest the arrow gets, which fixes the farthest offset at 52 - 24 = 28dp.
 */
private val MinArrowWidth = ArrowWidth / 2f
private val ArrowHeight = 48.dp

@Composable
fun StampTutorialBounceArrow(
    modifier: Modifier = Modifier,
    reversed: Boolean = false,
) {
    // Starts false so the first composition settles at 0dp; the later change of target is what
    // starts the animation.
    val isStarted = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        isStarted.value = true
    }

    // Quadratic ease-in (t²) over 300ms each way; reverse mode returns from 28dp to 0dp instead of
    // jumping back.
    val offsetX: Dp by animateDpAsState(
        targetValue = if (isStarted.value) AreaWidth - MinArrowWidth else 0.dp,
        animationSpec = infiniteRepeatable(
            tween(
                durationMillis = 300,
                delayMillis = 0,
                easing = { 1f * it * it }
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "StampTutorialBounceArrow"
    )

    // Rotating the whole box by 180° makes the same motion run leftward when reversed.
    Box(
        modifier = modifier
            .size(AreaWidth, ArrowHeight)
            .rotate(if (reversed) 180f else 0f),
        contentAlignment = Alignment.TopStart
    ) {
        // At offsetX 28dp, min(48, 52 - 28) / 48 gives scaleX 0.5; at 4dp or less it stays 1.
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .offset(offsetX, 0.dp)
                .graphicsLayer(
                    // Squeeze the arrow horizontally once it would overflow the area's right edge
                    scaleX = min(ArrowWidth.value, (AreaWidth - offsetX).value) / ArrowWidth.value,
                    transformOrigin = TransformOrigin(0f, 0.5f)
                )
        )
    }
}

@Preview
@Composable
private fun StampTutorialBounceArrowPreview() {
    UiTheme {
        StampTutorialBounceArrow()
    }
}
