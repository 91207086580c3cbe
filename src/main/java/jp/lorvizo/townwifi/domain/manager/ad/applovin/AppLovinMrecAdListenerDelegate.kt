/*
 * Keeps a list of MREC listeners guarded by a lock and forwards every MaxAdViewAdListener callback
 * to each of them in the order they were added. The SDK can hold this one object while listeners
 * are attached and detached at runtime.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

/**
 * AppLovin広告のMRECイベントリスナーを実行時に切り替えるためのデリゲート。
 */
class AppLovinMrecAdListenerDelegate : AppLovinMrecAdListener {

    /** 通知するリスナー */
    private val listeners = mutableListOf<AppLovinMrecAdListener>()

    /**
     * イベントリスナを追加する
     *
     * @param listener イベントを受け取るリスナーインスタンス
     */
    fun addListener(listener: AppLovinMrecAdListener) {
        // Duplicates are kept, so a listener added twice gets each event twice, and one
        // removeListener call drops only one of those entries.
        synchronized(listeners) { listeners.add(listener) }
    }

    /**
     * イベントリスナを削除する
     *
     * @param listener イベントを受け取るリスナーインスタンス
     */
    fun removeListener(listener: AppLovinMrecAdListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    override fun onAdLoaded(maxAd: MaxAd) = eachListener {
        onAdLoaded(maxAd)
    }

    override fun onAdDisplayed(maxAd: MaxAd) = eachListener {
        onAdDisplayed(maxAd)
    }

    override fun onAdHidden(maxAd: MaxAd) = eachListener {
        onAdHidden(maxAd)
    }

    override fun onAdClicked(maxAd: MaxAd) = eachListener {
        onAdClicked(maxAd)
    }

    override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) = eachListener {
        onAdLoadFailed(adUnitId, maxError)
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) = eachListener {
        onAdDisplayFailed(maxAd, maxError)
    }

    override fun onAdExpanded(maxAd: MaxAd) = eachListener {
        onAdExpanded(maxAd)
    }

    override fun onAdCollapsed(maxAd: MaxAd) = eachListener {
        onAdCollapsed(maxAd)
    }

    /**
     * The lock is held for the whole dispatch, so an add or remove from another thread waits until
     * every listener has run.
     */
    private inline fun eachListener(block: AppLovinMrecAdListener.() -> Unit) {
        synchronized(listeners) { listeners.forEach { it.block() } }
    }
}
