/*
 * Wraps a MaxAppOpenAd whose only SDK listener is an AppLovinAdListenerDelegate. That delegate
 * passes each event to an internal listener that drives the base class's state, to the tracker's
 * listener and to at most one external listener. loadAd and showAd set the loading or showing
 * state before they call the SDK.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd

class AppLovinAppOpenAdWrapper(
    adUnitId: String,
    activity: Activity,
    tracker: AppLovinAdTracker,
) : AppLovinVideoAdWrapper(activity.mainLooper) {

    // NOTE: Delegatorとして外部向けにListenerを管理する
    private var externalListener: AppLovinAdListener? = null

    /**
     * Maps SDK callbacks onto the base class's state transitions; clicks change no state.
     */
    private val internalListener = object : SimpleAppLovinAdListener {

        override fun onAdLoaded(maxAd: MaxAd) {
            onLoaded(maxAd)
        }

        override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
            onLoadError()
        }

        override fun onAdDisplayed(maxAd: MaxAd) {
            onShown()
        }

        override fun onAdHidden(maxAd: MaxAd) {
            onIdle()
        }

        override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
            onShowError()
        }
    }

    private val listenerDelegate = AppLovinAdListenerDelegate()
    private val impl = MaxAppOpenAd(adUnitId, activity).also {
        it.setListener(listenerDelegate)
        it.setRevenueListener(tracker.appOpenAdRevenueListener)
    }

    init {
        // The internal listener is registered first, and the delegate calls listeners in list
        // order. So on every event the state is updated before the tracker's listener and the
        // external listener run.
        listenerDelegate.addListener(internalListener)
        listenerDelegate.addListener(tracker.appOpenAdListener)
    }

    fun setListener(listener: AppLovinAdListener?) {
        // Locks the delegate object itself, so the remove, the add and the field write happen as
        // one step with respect to other setListener calls. Passing null only detaches the current
        // listener.
        synchronized(listenerDelegate) {
            externalListener?.let { listenerDelegate.removeListener(it) }
            if (listener != null) {
                listenerDelegate.addListener(listener)
            }
            externalListener = listener
        }
    }

    override fun loadAd() {
        onLoading(isReady = impl.isReady)
        impl.loadAd()
    }

    override fun showAd(placementId: String, activity: Activity) {
        onShowing()
        impl.showAd(placementId)
    }
}
