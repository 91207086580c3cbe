/*
 * Bridges a game web page's ad requests to AdManager. loadAd and showAd map an adType string to a
 * game video ad unit, run the request on viewModelScope, and answer by emitting the
 * caller-supplied callback or errorCallback string on jsCallbackFlow. isVideoLoadingFlow is raised
 * only around showAd. Exceptions, including an unknown adType, are reported to Crashlytics and
 * answered with errorCallback.
 */
package jp.lorvizo.townwifi.screen.point.earn.game

import dagger.hilt.android.lifecycle.HiltViewModel
import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdRequest
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.util.CrashlyticsHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class GameWebViewModel @Inject constructor(
    private val adManager: AdManager
) : ViewModel() {

    /**
     * No replay or buffer, so a callback emitted while nothing collects is dropped rather than
     * delivered later.
     */
    private val _jsCallbackFlow = MutableSharedFlow<String>()
    val jsCallbackFlow: SharedFlow<String> = _jsCallbackFlow.asSharedFlow()

    private val _isVideoLoadingFlow = MutableStateFlow(false)
    val isVideoLoadingFlow: StateFlow<Boolean> = _isVideoLoadingFlow.asStateFlow()

    fun loadAd(
        activity: Activity,
        adType: String,
        callback: String,
        errorCallback: String
    ) {
        viewModelScope.launch {
            try {
                // The load result is not inspected; returning without throwing counts as success.
                request(activity, PlacementParam(adType)).load()
                _jsCallbackFlow.emit(callback)
            } catch (e: Exception) {
                CrashlyticsHelper.report(e)
                _jsCallbackFlow.emit(errorCallback)
            }
        }
    }

    fun showAd(
        activity: Activity,
        adType: String,
        placementId: String,
        callback: String,
        errorCallback: String
    ) {
        // Set before launching so observers see loading at once; the finally block clears it on
        // success, false result or exception alike.
        _isVideoLoadingFlow.value = true
        viewModelScope.launch {
            try {
                val result = request(activity, PlacementParam(adType))
                    .show(placementId, activity)

                // A false result from show, not only an exception, answers with errorCallback.
                if (result) {
                    _jsCallbackFlow.emit(callback)
                } else {
                    _jsCallbackFlow.emit(errorCallback)
                }
            } catch (e: Exception) {
                CrashlyticsHelper.report(e)
                _jsCallbackFlow.emit(errorCallback)
            } finally {
                _isVideoLoadingFlow.value = false
            }
        }
    }

    private fun request(
        activity: Activity,
        placementParam: PlacementParam
    ): VideoAdRequest = adManager.requestVideo(
        activity,
        placementParam.toPlacement(),
        FirebaseEvent.VideoSource.Game
    )

    private data class PlacementParam(val adType: String) {
        // For example "reward" maps to Game.Rewarded, while "banner" throws, which the callers
        // catch and turn into errorCallback.
        fun toPlacement(): AdManager.VideoAdUnit = when (adType) {
            "interstitial" -> AdManager.VideoAdUnit.Game.Interstitial
            "reward" -> AdManager.VideoAdUnit.Game.Rewarded
            else -> throw IllegalArgumentException("unknown adType - $adType")
        }
    }
}
