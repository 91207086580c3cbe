/*
 * Passes each interstitial ad callback to a list of registered listeners, so one SDK listener slot
 * can serve several consumers. addListener and removeListener guard the list with its own monitor.
 * Every callback copies the list under that monitor and then calls the listeners in registration
 * order outside it.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

class AppLovinInterstitialAdListenerDelegate : AppLovinInterstitialAdListener {

    /**
     * Duplicates are allowed, and a listener added twice is called twice per event.
     */
    private val listeners: MutableList<AppLovinInterstitialAdListener> = mutableListOf()

    fun addListener(listener: AppLovinInterstitialAdListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    /**
     * Removes only the first matching entry and does nothing if the listener is absent.
     */
    fun removeListener(listener: AppLovinInterstitialAdListener) {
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
     * Iterates a copy of the list taken under its lock, so a callback may add or remove listeners
     * (an awaited load removes its own listener when it ends).
     */
    private fun eachListener(block: (AppLovinInterstitialAdListener) -> Unit) {
        synchronized(listeners) {
            listeners.toList()
        }.forEach { listener ->
            block(listener)
        }
    }
}
