package jp.lorvizo.townwifi.domain.manager.ad

/**
 * Broadcasts each video ad event to all registered listeners in registration order.
 */
class VideoAdListenerDelegate : VideoAdObserver, VideoAdListener {
    private val listeners = mutableListOf<VideoAdListener>()

    override fun addListener(listener: VideoAdListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    override fun removeListener(listener: VideoAdListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    override fun onShown(
        ad: VideoAd,
        params: VideoAdRequest.ShowParams,
    ) = eachListener { it.onShown(ad, params) }

    override fun onClicked(ad: VideoAd) = eachListener { it.onClicked(ad) }

    override fun onRewarded(ad: VideoAd) = eachListener { it.onRewarded(ad) }

    override fun onCompleted(
        ad: VideoAd,
        isRewarded: Boolean,
    ) = eachListener { it.onCompleted(ad, isRewarded) }

    /**
     * The lock is held while listeners run and is reentrant. A callback that adds or removes a
     * listener changes the list, not the snapshot being dispatched.
     */
    private inline fun eachListener(block: (VideoAdListener) -> Unit) {
        synchronized(listeners) {
            listeners.toList().forEach { block(it) }
        }
    }
}
