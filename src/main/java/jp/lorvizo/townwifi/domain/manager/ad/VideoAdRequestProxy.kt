/*
 * Each load or show through this proxy waits for the wrapped request's mutex, then attaches the
 * proxy's delegate and detaches it when the call ends. Callers add listeners to the delegate
 * rather than to the request. Proxies sharing one request therefore run one at a time, and only
 * the proxy holding the lock receives events.
 */
package jp.lorvizo.townwifi.domain.manager.ad

import android.app.Activity

import kotlinx.coroutines.sync.withLock

class VideoAdRequestProxy<LoadedAdType : Any>(
    private val request: AbstractVideoAdRequest<LoadedAdType>,
) : VideoAdRequest, VideoAdObserver {
    private val listenerDelegate = VideoAdListenerDelegate()

    override suspend fun load() {
        withListener { request.awaitLoadIfNeeded() }
    }

    override suspend fun show(
        params: VideoAdRequest.ShowParams,
        activity: Activity,
    ): Boolean {
        return withListener {
            request.awaitLoadAndShow(
                params = params,
                activity = activity,
            )
        }
    }

    // Forwards the request's events to our listeners only while the block runs, under the request's lock.
    private suspend fun <T> withListener(block: suspend () -> T): T = request.mutex.withLock {
        request.addListener(listenerDelegate)
        try {
            block()
        } finally {
            // Because this runs in finally, the delegate is detached even when the call throws or
            // is cancelled, so later calls made through other proxies never reach these listeners.
            request.removeListener(listenerDelegate)
        }
    }

    override fun addListener(listener: VideoAdListener) {
        listenerDelegate.addListener(listener)
    }

    override fun removeListener(listener: VideoAdListener) {
        listenerDelegate.removeListener(listener)
    }
}
