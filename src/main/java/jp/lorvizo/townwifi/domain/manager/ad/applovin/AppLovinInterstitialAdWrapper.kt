/*
 * Owns one MaxInterstitialAd and spreads its SDK callbacks through a listener delegate to three
 * parties. These are an internal listener that calls the base class's onLoaded, onLoadError,
 * onShown, onShowError and onIdle, the tracker's listener, and at most one external listener that
 * the request can swap. loadAd and showAd first call onLoading or onShowing and then the SDK,
 * whose callbacks carry the state further.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

/**
 * AppLovinインタースティシャル広告のラッパー。
 *
 * [jp.lorvizo.townwifi.domain.manager.ad.applovin.AppLovinInterstitialAdRequest] が委譲としてインタースティシャル広告のライフサイクル
 * を管理する。
 *
 * @property impl [com.applovin.mediation.ads.MaxInterstitialAd] 実装
 */
class AppLovinInterstitialAdWrapper(
    adUnitId: String,
    activity: Activity,
    tracker: AppLovinAdTracker
) : AppLovinVideoAdWrapper(activity.mainLooper) {

    /** 実行時に追加されるリスナー。スレッドアクセスの安全のためにロックを使っている */
    private var externalListener: AppLovinInterstitialAdListener? = null

    /** 内部状態を更新するための自前リスナー */
    private val internalListener = object : SimpleAppLovinInterstitialAdListener {
        override fun onAdLoaded(maxAd: MaxAd) {
            onLoaded(maxAd)
        }

        override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
            onLoadError()
        }

        override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
            onShowError()
        }

        override fun onAdDisplayed(maxAd: MaxAd) {
            onShown()
        }

        override fun onAdHidden(maxAd: MaxAd) {
            onIdle()
        }
    }

    /** イベントを通知するデリゲート */
    private val listenerDelegate = AppLovinInterstitialAdListenerDelegate().apply {
        addListener(internalListener)
        addListener(tracker.interstitialAdListener)
    }

    /** 実装 */
    private val impl =
        MaxInterstitialAd(adUnitId, activity).apply {
            // The SDK only ever sees the delegate, so listeners can change later without touching
            // impl.
            setListener(listenerDelegate)
            setRevenueListener(tracker.interstitialAdRevenueListener)
        }

    /**
     * イベントリスナを設定する。
     *
     * @param listener イベントを受け取るリスナーインスタンス。削除する場合はnullを設定する。
     */
    fun setListener(listener: AppLovinInterstitialAdListener?) {
        // Locking on the delegate makes remove-old, add-new and the field update a single step
        // with respect to other setListener calls. Passing null only removes the current listener.
        synchronized(listenerDelegate) {
            externalListener?.let { listenerDelegate.removeListener(it) }
            listener?.let { listenerDelegate.addListener(it) }
            externalListener = listener
        }
    }

    override fun loadAd() {
        // isReady is read before loadAd, so onLoading learns whether an ad was already loaded.
        onLoading(impl.isReady)
        impl.loadAd()
    }

    override fun showAd(placementId: String, activity: Activity) {
        onShowing()
        impl.showAd(placementId, activity)
    }
}
