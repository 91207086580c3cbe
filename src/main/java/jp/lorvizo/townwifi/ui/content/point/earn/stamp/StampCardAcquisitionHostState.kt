/*
 * Tracks where stamp frames sit relative to a host layout, and runs stamp-acquisition animations
 * one at a time. Layout callbacks record coordinates, and each frame's bounds are recomputed in
 * host space into a snapshot state map, so readers recompose when bounds change. animate publishes
 * currentData and suspends until the UI calls finish or the caller is cancelled, then clears it.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import jp.lorvizo.townwifi.model.Stamp
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StampCardAcquisitionHostState {
    private var hostCoordinates: LayoutCoordinates? = null
    private val frameCoordinatesMap = mutableMapOf<Int, LayoutCoordinates>()
    /**
     * Holds only frames whose host and frame were both attached when last recomputed, so a lookup
     * may return null.
     */
    private val frameBoundsMap = mutableStateMapOf<Int, Rect>()

    var currentData by mutableStateOf<StampCardAcquisitionData?>(null)
        private set
    private val mutex = Mutex()

    fun getFrameBoundsOf(index: Int) = frameBoundsMap[index]

    @Stable
    internal fun onHostPositioned(coordinates: LayoutCoordinates) {
        hostCoordinates = coordinates
        // When the host moves, every frame's bounds relative to it shift, so all known frames are
        // recomputed.
        invalidateFrameBoundsMap()
    }

    @Stable
    internal fun onFramePositioned(index: Int, coordinates: LayoutCoordinates) {
        frameCoordinatesMap[index] = coordinates
        invalidateFrameBounds(index)
    }

    private fun invalidateFrameBoundsMap() =
        frameCoordinatesMap.keys.forEach(::invalidateFrameBounds)

    private fun invalidateFrameBounds(index: Int) {
        val host = hostCoordinates?.takeIf(LayoutCoordinates::isAttached) ?: return
        val frame = frameCoordinatesMap[index]?.takeIf(LayoutCoordinates::isAttached) ?: return
        frameBoundsMap[index] = host.localBoundingBoxOf(frame)
    }

    // Suspends until the exposed data is finished; only one animation runs at a time.
    suspend fun animate(index: Int, stamp: Stamp) = mutex.withLock {
        try {
            suspendCancellableCoroutine<Unit> {
                // The continuation travels inside the data, so calling finish resumes this
                // suspension.
                currentData = StampCardAcquisitionDataImpl(index, stamp, it)
            }
        } finally {
            // Runs on resume and on cancellation, so cancelled animations don't leave stale data
            // exposed.
            currentData = null
        }
    }

    private data class StampCardAcquisitionDataImpl(
        override val index: Int,
        override val stamp: Stamp,
        private val continuation: CancellableContinuation<Unit>,
    ) : StampCardAcquisitionData {
        override fun finish() {
            // The guard makes repeated calls, or calls after cancellation, do nothing.
            if (continuation.isActive) continuation.resume(Unit)
        }
    }
}
