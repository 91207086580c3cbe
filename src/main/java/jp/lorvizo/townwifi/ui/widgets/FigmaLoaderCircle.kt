/*
 * Draws eight dots on a ring and fades them by position, shifting the fade one dot every 100 ms so
 * a bright spot appears to circle. A coroutine advances a shared step counter that the canvas
 * reads to pick each dot's alpha. The drawn size scales from a 36 dp reference and is capped there
 * unless fill is set.
 */
package jp.lorvizo.townwifi.ui.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.UiTheme
import kotlinx.coroutines.delay
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

@Composable
fun FigmaLoaderCircle(
    modifier: Modifier = Modifier,
    fill: Boolean = false,
    color: Color = UiTheme.colors.primaryPale,
) {
    val dotCount = 8 // Number of dots

    var runIndex by remember { mutableStateOf(0) }
    // Each step changes the key, which relaunches the effect for the next step
    LaunchedEffect(runIndex) {
        delay(100)
        // Wraps to 0 after 7, so the bright dot returns to its start every eight steps, which is
        // 800 ms.
        runIndex = (runIndex + 1) % dotCount
    }

    val defaultSize = 36.dp // Default size
    Canvas(
        modifier = modifier.size(defaultSize),
    ) {
        // Size factor
        val containerSize = defaultSize.toPx()
        val size = size.minDimension.let {
            if (fill) {
                it
            } else {
                min(it, containerSize)
            }
        }
        // With fill set and a 72 dp canvas the factor is 2, giving a 24 dp ring radius and 6 dp
        // dots; without fill it never exceeds 1.
        val sizeFactor = size / containerSize

        val radius = 12.dp.toPx() * sizeFactor
        val blobRadius = 3.dp.toPx() * sizeFactor
        val angle = 2 * Math.PI.toFloat() / dotCount

        for (i in 0 until dotCount) {
            val theta = (-i * angle).toDouble()

            // Alpha falls from 1 to 0 in sevenths; at runIndex 1, dot 7 gets alpha 1 and dot 0
            // gets 6/7.
            val alpha = 1f - ((i + runIndex) % dotCount).toFloat() / (dotCount - 1)
            drawCircle(
                color = color,
                radius = blobRadius,
                center = Offset(
                    x = center.x + cos(theta).toFloat() * radius,
                    y = center.y + sin(theta).toFloat() * radius,
                ),
                alpha = alpha,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun FigmaLoaderCirclePreview() {
    UiTheme {
        FigmaLoaderCircle()
    }
}
