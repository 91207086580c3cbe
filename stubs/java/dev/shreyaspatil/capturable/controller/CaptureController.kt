// Stand-in for Capturable (dev.shreyaspatil.capturable.controller.CaptureController): queues capture requests;
// the composable marked with Modifier.capturable answers each with a bitmap of what it last drew.
package dev.shreyaspatil.capturable.controller

import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class CaptureController {
    private val requests = Channel<CompletableDeferred<ImageBitmap>>(Channel.UNLIMITED)

    internal val captureRequests: Flow<CompletableDeferred<ImageBitmap>> = requests.receiveAsFlow()

    fun captureAsync(): Deferred<ImageBitmap> {
        val request = CompletableDeferred<ImageBitmap>()
        requests.trySend(request)
        return request
    }
}
