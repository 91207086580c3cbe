/*
 * Bridges lifecycle events into the continuation suspended by awaitStartedBlock, which removes
 * this observer once the wait ends.
 */
package jp.lorvizo.townwifi.screen.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CancellableContinuation

internal class LifecycleStartObserver(
    private val continuation: CancellableContinuation<Unit>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // If the owner is already started, addObserver replays ON_START at once, so the wait
            // ends without suspending.
            Lifecycle.Event.ON_START -> continuation.resumeWith(Result.success(Unit))
            Lifecycle.Event.ON_DESTROY -> continuation.cancel()
            else -> Unit
        }
    }
}
