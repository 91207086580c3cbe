package jp.lorvizo.townwifi.domain.manager.ad.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward

/**
 * 複数の AppLovinRewardedAdListener をまとめるリスナ・デリゲート
 */
internal class AppLovinRewardedAdListenerDelegate : AppLovinRewardedAdListener {

    /**
     * Guarded by its own monitor; add, remove and dispatch all lock it.
     */
    private val listeners = mutableListOf<AppLovinRewardedAdListener>()

    /**
     * リスナーを登録する
     */
    fun addListener(listener: AppLovinRewardedAdListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    /**
     * リスナーを解除する
     */
    fun removeListener(listener: AppLovinRewardedAdListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /**
     * Dispatch runs on a copy taken under the lock, not while it is held, so add or remove from
     * another thread or from a callback never waits for it.
     */
    private inline fun eachListener(block: (AppLovinRewardedAdListener) -> Unit) = synchronized(listeners) {
        listeners.toList()
    }.forEach(block)

    /**
     * Each event goes to every listener in registration order.
     */
    override fun onAdLoaded(maxAd: MaxAd) = eachListener {
        it.onAdLoaded(maxAd)
    }

    override fun onAdDisplayed(maxAd: MaxAd) = eachListener {
        it.onAdDisplayed(maxAd)
    }

    override fun onAdHidden(maxAd: MaxAd) = eachListener {
        it.onAdHidden(maxAd)
    }

    override fun onAdClicked(maxAd: MaxAd) = eachListener {
        it.onAdClicked(maxAd)
    }

    override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) = eachListener {
        it.onUserRewarded(maxAd, reward)
    }

    override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) = eachListener {
        it.onAdLoadFailed(adUnitId, maxError)
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) = eachListener {
        it.onAdDisplayFailed(maxAd, maxError)
    }
}
