package jp.lorvizo.townwifi.domain.manager.ad.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

/**
 * Fans each callback out to every registered listener, in the order they were added.
 */
class AppLovinAdListenerDelegate : AppLovinAdListener {

    private val listeners: MutableList<AppLovinAdListener> = mutableListOf()

    fun addListener(listener: AppLovinAdListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: AppLovinAdListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    override fun onAdLoaded(maxAd: MaxAd) = eachListener { it.onAdLoaded(maxAd) }

    override fun onAdDisplayed(maxAd: MaxAd) = eachListener { it.onAdDisplayed(maxAd) }

    override fun onAdHidden(maxAd: MaxAd) = eachListener { it.onAdHidden(maxAd) }

    override fun onAdClicked(maxAd: MaxAd) = eachListener { it.onAdClicked(maxAd) }

    override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) =
        eachListener { it.onAdLoadFailed(adUnitId, maxError) }

    override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) =
        eachListener { it.onAdDisplayFailed(maxAd, maxError) }

    /**
     * Callbacks run on a copy of the list taken under its lock, not while the lock is held, so
     * another thread calling addListener or removeListener never waits for dispatch.
     */
    private fun eachListener(block: (AppLovinAdListener) -> Unit) {
        synchronized(listeners) {
            // Iterate over a snapshot so listeners may remove themselves from within a callback
            listeners.toList()
        }.forEach { listener ->
            block(listener)
        }
    }
}
