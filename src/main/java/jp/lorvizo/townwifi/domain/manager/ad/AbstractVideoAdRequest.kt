/*
 * Runs the loading and showing of a video ad one at a time behind a single Mutex, and keeps the
 * loaded ad between calls. load() fills that cache. show() reuses the cached ad or loads one,
 * shows it, and then clears the cache whatever the outcome. Listener calls go to the shared
 * VideoAdListenerDelegate.
 */
package jp.lorvizo.townwifi.domain.manager.ad

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Base class taking care of the interface of [VideoAdRequest] with the processing of
 * [VideoAdListener] content in [VideoAdListenerDelegate]
 */
abstract class AbstractVideoAdRequest<LoadedVideoAd> private constructor(
        val listenerDelegate: VideoAdListenerDelegate
) : VideoAdRequest, VideoAdObserver {
    /**
     * load and show take this lock before they touch videoAd. The public helpers awaitLoadIfNeeded
     * and awaitLoadAndShow do not lock on their own.
     */
    val mutex = Mutex()
    private var videoAd: LoadedVideoAd? = null

    constructor() : this(VideoAdListenerDelegate())

    protected abstract suspend fun awaitInitialize()
    protected abstract suspend fun awaitLoad(): LoadedVideoAd
    protected abstract suspend fun awaitShow(loadedAd: LoadedVideoAd, params: VideoAdRequest.ShowParams, activity: Activity): Boolean

    override suspend fun load() {
        mutex.withLock { awaitLoadIfNeeded() }
    }

    override suspend fun show(params: VideoAdRequest.ShowParams, activity: Activity) = mutex.withLock {
        awaitLoadAndShow(params, activity)
    }

    suspend fun awaitLoadIfNeeded(): LoadedVideoAd {
        awaitInitialize()
        // awaitInitialize runs on every call, even when an ad is cached. Only the load itself
        // moves to Dispatchers.IO.
        return videoAd ?: withContext(Dispatchers.IO) { awaitLoad() }.also {
            videoAd = it
        }
    }

    suspend fun awaitLoadAndShow(params: VideoAdRequest.ShowParams, activity: Activity): Boolean {
        return try {
            awaitShow(awaitLoadIfNeeded(), params, activity)
        } finally {
            // The cache is cleared in finally, so an ad that was shown, failed or was cancelled is
            // never shown again, and the next show loads a new one.
            videoAd = null
        }
    }

    override fun addListener(listener: VideoAdListener) = listenerDelegate.addListener(listener)

    override fun removeListener(listener: VideoAdListener) = listenerDelegate.removeListener(listener)
}
