/*
 * Animates a character walking leftward across its container by moving a horizontal offset every
 * 300 ms and swapping between two frame images on each step. The container and the character
 * report their sizes in dp through a local modifier, and no step runs until both sizes are known.
 * Each step is one run of an effect keyed on the frame flag. Flipping that flag at the end
 * restarts the effect, so the loop repeats while the composable stays composed.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.extensions.visibleIf
import jp.lorvizo.townwifi.ui.theme.UiTheme
import kotlinx.coroutines.delay

@Composable
fun StampTutorialWalkingKumapon(modifier: Modifier = Modifier) {
    var isLeft by remember { mutableStateOf(false) }
    var offsetX by remember { mutableStateOf<Dp?>(null) }
    // Destructured so the setter can be passed straight to the size callback.
    val (canvasSize, setCanvasSize) = remember { mutableStateOf<DpSize?>(null) }
    val (imageSize, setImageSize) = remember { mutableStateOf<DpSize?>(null) }
    if (canvasSize != null && imageSize != null) {
        LaunchedEffect(isLeft) {
            // The first step starts at canvas width plus image width. Each later step moves left
            // by 20% of the image height and wraps once past minus the image width. With a 300dp
            // canvas and a 100x50dp image: 400, 390, …, -100, then -110 becomes 290.
            delay(300L)
            // Step left; once fully past the left edge, wrap around to the right side.
            offsetX = offsetX?.let { x ->
                (x - imageSize.height * 0.2f).let { adjustedX ->
                    if (adjustedX < -imageSize.width) {
                        adjustedX + (canvasSize.width + imageSize.width)
                    } else {
                        adjustedX
                    }
                }
            } ?: (canvasSize.width + imageSize.width)
            isLeft = !isLeft
        }
    }

    Box(modifier = modifier.onDpSizeChanged(setCanvasSize)) {
        Box(
            modifier = Modifier
                .onDpSizeChanged(setImageSize)
                .offset(x = offsetX ?: 0.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The visibility conditions alternate with isLeft, and both are false while offsetX is
            // null.
            Image(
                painter = painterResource(id = R.drawable.stamp_tutorial_walking_kumapon_left),
                contentDescription = null,
                modifier = Modifier.visibleIf(offsetX != null && isLeft),
            )

            Image(
                painter = painterResource(id = R.drawable.stamp_tutorial_walking_kumapon_right),
                contentDescription = null,
                modifier = Modifier.visibleIf(offsetX != null && !isLeft),
            )
        }
    }
}

/**
 * Converts each reported pixel size to dp using the density current at composition.
 */
@Composable
private fun Modifier.onDpSizeChanged(
    onDpSizeChanged: (size: DpSize) -> Unit
): Modifier {
    val density = LocalDensity.current
    return onSizeChanged { size ->
        onDpSizeChanged(density.run { size.toSize().toDpSize() })
    }
}

@Preview
@Composable
private fun StampTutorialWalkingKumaponPreview() {
    UiTheme {
        StampTutorialWalkingKumapon()
    }
}
