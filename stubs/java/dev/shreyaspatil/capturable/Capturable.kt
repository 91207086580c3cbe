// Stand-in for Capturable (dev.shreyaspatil.capturable.capturable): records the content it modifies into a
// graphics layer as it draws, and turns that layer into an ImageBitmap for each request of the controller.
package dev.shreyaspatil.capturable

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.rememberGraphicsLayer
import dev.shreyaspatil.capturable.controller.CaptureController
import kotlin.coroutines.cancellation.CancellationException

fun Modifier.capturable(controller: CaptureController): Modifier = composed {
    val graphicsLayer = rememberGraphicsLayer()
    LaunchedEffect(controller, graphicsLayer) {
        controller.captureRequests.collect { request ->
            try {
                request.complete(graphicsLayer.toImageBitmap())
            } catch (e: CancellationException) {
                request.cancel(e)
                throw e
            } catch (e: Throwable) {
                request.completeExceptionally(e)
            }
        }
    }
    drawWithContent {
        graphicsLayer.record { this@drawWithContent.drawContent() }
        // A software canvas (a window drawn into a bitmap) can't draw a recorded layer: the content is drawn directly.
        if (drawContext.canvas.nativeCanvas.isHardwareAccelerated) drawLayer(graphicsLayer) else drawContent()
    }
}
