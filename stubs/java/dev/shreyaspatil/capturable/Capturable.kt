// Stand-in for Capturable (dev.shreyaspatil.capturable.capturable): records the content it modifies into a Picture
// as it draws (and draws that picture), and answers each request of the controller with a bitmap of the last
// recording, drawn on a software canvas (so it captures where no hardware rendering is, as a window drawn into a bitmap).
package dev.shreyaspatil.capturable

import android.graphics.Bitmap
import android.graphics.Picture
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.draw
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import dev.shreyaspatil.capturable.controller.CaptureController
import kotlin.coroutines.cancellation.CancellationException

fun Modifier.capturable(controller: CaptureController): Modifier = composed {
    val picture = remember { Picture() }
    LaunchedEffect(controller, picture) {
        controller.captureRequests.collect { request ->
            try {
                request.complete(picture.toImageBitmap())
            } catch (e: CancellationException) {
                request.cancel(e)
                throw e
            } catch (e: Throwable) {
                request.completeExceptionally(e)
            }
        }
    }
    drawWithContent {
        val recording = Canvas(picture.beginRecording(size.width.toInt(), size.height.toInt()))
        draw(this, layoutDirection, recording, size) { this@drawWithContent.drawContent() }
        picture.endRecording()
        drawIntoCanvas { it.nativeCanvas.drawPicture(picture) }
    }
}

private fun Picture.toImageBitmap(): ImageBitmap {
    check(width > 0 && height > 0) { "nothing drawn to capture" }
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    android.graphics.Canvas(bitmap).drawPicture(this)
    return bitmap.asImageBitmap()
}
