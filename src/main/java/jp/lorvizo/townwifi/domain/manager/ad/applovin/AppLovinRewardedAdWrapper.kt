/*
 * Wraps one MaxRewardedAd for one ad unit. SDK callbacks go to a single delegate, which passes
 * each event in order to the internal state listener, then the tracker's listener, then at most
 * one external listener. loadAd and showAd update the base class state before they call the SDK.
 * Revenue events go straight to the tracker.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxRewardedAd

/**
 * 動画リワード広告を扱うラッパー
 */
internal class AppLovinRewardedAdWrapper(
    adUnitId: String,
    activity: Activity,
    tracker: AppLovinAdTracker
) : AppLovinVideoAdWrapper(activity.mainLooper) {

    private val internalListener = object : SimpleAppLovinRewardedAdListener {

        override fun onAdLoaded(maxAd: MaxAd) =
            this@AppLovinRewardedAdWrapper.onLoaded(maxAd)

        override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) =
            this@AppLovinRewardedAdWrapper.onLoadError()

        override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) =
            this@AppLovinRewardedAdWrapper.onShowError()

        override fun onAdDisplayed(maxAd: MaxAd) =
            this@AppLovinRewardedAdWrapper.onShown()

        override fun onAdHidden(maxAd: MaxAd) =
            this@AppLovinRewardedAdWrapper.onIdle()
    }

    /**
     * Insertion order is dispatch order, so the state is updated before the tracker or the
     * external listener sees the same event.
     */
    private val listenerDelegate = AppLovinRewardedAdListenerDelegate().apply {
        addListener(internalListener)
        addListener(tracker.rewardedAdListener)
    }

    private val impl = MaxRewardedAd.getInstance(adUnitId, activity).apply {
        setListener(listenerDelegate)
        setRevenueListener(tracker.rewardedAdRevenueListener)
    }

    private var externalListener: AppLovinRewardedAdListener? = null

    /**
     * リワード広告で発生したイベントを受け取るリスナーを登録する
     */
    fun setListener(listener: AppLovinRewardedAdListener?) {
        // Locking on the delegate makes the remove, add and assign atomic across concurrent
        // setListener calls. Passing null only removes the previous listener.
        synchronized(listenerDelegate) {
            externalListener?.let { listenerDelegate.removeListener(it) }
            listener?.let { listenerDelegate.addListener(it) }
            externalListener = listener
        }
    }

    override fun loadAd() {
        // Loading state is entered before the SDK call, which may report back on any thread.
        onLoading(impl.isReady)
        impl.loadAd()
    }

    override fun showAd(placementId: String, activity: Activity) {
        onShowing()
        impl.showAd(placementId, activity)
    }
}
