/*
 * Holds the state for a stamp-card page-turn animation. capture() snapshots the content bound to
 * captureController. animate() then publishes that bitmap as currentData and suspends until
 * whoever renders it calls finish(). The mutex queues concurrent animate() calls so that only one
 * page turn is exposed at a time. The finally block clears currentData on both normal completion
 * and cancellation.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import dev.shreyaspatil.capturable.controller.CaptureController
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Stable
class StampCardPageTurnHostState {
    internal val captureController = CaptureController()

    private val mutex: Mutex = Mutex()

    var currentData: StampCardPageTurnData? by mutableStateOf(null)
        private set

    suspend fun capture(): ImageBitmap = captureController.captureAsync().await()

    suspend fun animate(image: ImageBitmap): Unit = mutex.withLock {
        try {
            // Suspends until the shown page-turn data is finished
            suspendCancellableCoroutine<Unit> {
                currentData = StampCardPageTurnDataImpl(image, it)
            }
        } finally {
            currentData = null
        }
    }

    data class StampCardPageTurnDataImpl(
        override val bitmap: ImageBitmap,
        private val continuation: CancellableContinuation<Unit>,
    ) : StampCardPageTurnData {
        /**
         * Resumes only while the continuation is still active, so a repeated finish() or one after
         * cancellation does nothing rather than throwing.
         */
        override fun finish() = run {
            if (continuation.isActive) {
                continuation.resume(Unit)
            }
        }
    }
}
