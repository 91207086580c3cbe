/*
 * Holds one MREC view and its load state: load() moves the state from Idle or LoadError to
 * Loading, and the internal listener moves it on to Loaded or LoadError when the SDK calls back.
 * The retry count travels from state to state, so a failed attempt raises the count of the next
 * one. Once the state is Loaded, load() does nothing, so an ad is loaded into this view once.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import jp.lorvizo.townwifi.domain.manager.ad.MrecAdPlacement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * An AppLovin MREC view of one placement, with its load state. A failed load is retried by the
 * next [load] call, counting the retries.
 */
class AppLovinMrecAdView(
    private val activity: Activity,
    val placement: MrecAdPlacement,
    private val initializer: AppLovinAdInitializer,
    tracker: AppLovinAdTracker,
) : MaxAdView(placement.adUnitId, MaxAdFormat.MREC, activity) {

    private val _stateFlow = MutableStateFlow<AppLovinMrecAdState>(AppLovinMrecAdState.Idle())
    val stateFlow: StateFlow<AppLovinMrecAdState> = _stateFlow.asStateFlow()

    private val internalListener = object : SimpleAppLovinMrecAdListener {
        override fun onAdLoaded(maxAd: MaxAd) {
            updateState(AppLovinMrecAdState.Loaded(maxAd))
        }

        override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
            // The count is read from the Loading state that the failed attempt set; if the state
            // is no longer Loading, the error is recorded with 0.
            val retryCount = (_stateFlow.value as? AppLovinMrecAdState.Loading)?.retryCount ?: 0
            updateState(AppLovinMrecAdState.LoadError(retryCount))
        }
    }

    init {
        // The delegate passes each SDK callback to the internal listener, which updates the state,
        // and to the tracker's listener for the placement.
        setListener(AppLovinMrecAdListenerDelegate().apply {
            addListener(internalListener)
            addListener(tracker.getMrecAdListener(placement.placementId))
        })
        setRevenueListener(tracker.getMrecAdRevenueListener(placement.placementId))
        setPlacement(placement.placementId)
    }

    /** Starts a load unless one is running or an ad is loaded. */
    suspend fun load() {
        // Example: LoadError(2) gives Loading(3), and Idle(n) keeps its count as Loading(n).
        val retryCount = when (val state = _stateFlow.value) {
            is AppLovinMrecAdState.Loading, is AppLovinMrecAdState.Loaded -> return
            is AppLovinMrecAdState.Idle -> state.errorCount
            is AppLovinMrecAdState.LoadError -> state.retryCount + 1
        }
        updateState(AppLovinMrecAdState.Loading(retryCount))
        // If initialization throws, the state falls back to Idle with the count one higher, for
        // example Loading(3) becomes Idle(4), and the next load starts at 4. The exception is then
        // rethrown to the caller.
        try {
            initializer.initializeIfNeeded(activity)
        } catch (e: Exception) {
            updateState(AppLovinMrecAdState.Idle(retryCount + 1))
            throw e
        }
        // The outcome of loadAd arrives later through internalListener, not as a return value.
        loadAd()
    }

    private fun updateState(nextState: AppLovinMrecAdState) {
        Timber.v("state - %s -> %s", _stateFlow.value, nextState)
        _stateFlow.value = nextState
    }
}
