/*
 * Suspends until the lifecycle reaches ON_START by registering a LifecycleStartObserver on the
 * continuation; cancellation ends the wait instead.
 */
package jp.lorvizo.townwifi.screen.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun awaitStartedBlock(lifecycle: Lifecycle) {
    var observer: LifecycleEventObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            val obs = LifecycleStartObserver(continuation)
            observer = obs
            lifecycle.addObserver(obs)
        }
    } finally {
        // Runs after resume, cancellation or failure, so the observer is removed once the wait
        // ends.
        observer?.let { lifecycle.removeObserver(it) }
    }
}
