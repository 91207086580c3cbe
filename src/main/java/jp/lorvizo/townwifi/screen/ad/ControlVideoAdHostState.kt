/*
 * Runs one video ad from loading to result and exposes its phase through the observable
 * loadingState. show cancels any earlier load, starts loading in a child coroutine and stores that
 * job in the Loading state so cancel can stop it. It then shows the ad and maps the outcome to a
 * result status.
 */
package jp.lorvizo.townwifi.screen.ad

import android.app.Activity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdRequest
import jp.lorvizo.townwifi.model.FirebaseEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

/**
 * [AdManager] と [Activity] の動画表示を統括・管理するクラス
 */
class ControlVideoAdHostState(
    private val adManager: AdManager,
    private val activity: Activity
) : VideoAdHostState {

    /**
     * 動画広告の読み込み状態
     */
    var loadingState by mutableStateOf<ControlVideoAdState>(ControlVideoAdState.Idle)

    /**
     * Under supervisorScope, a failed or cancelled load comes back through await as a failure
     * without cancelling show itself.
     */
    override suspend fun <Extra> show(args: VideoAdArgs<Extra>): VideoAdResult<Extra> = supervisorScope {
        val showParams = VideoAdRequest.ShowParams(
            placementId = args.placementId
        )

        cancel()
        // 動画の読み込み
        val loading = async { load(args.adUnit, args.source) }
        loadingState = ControlVideoAdState.Loading(loading)

        // runCatching captures both load errors and the exception thrown by a cancelled load.
        val request = runCatching { loading.await() }
        // Loaded is set even when loading failed. The next step runs show only on success.
        loadingState = ControlVideoAdState.Loaded

        // A true result from show counts as a reward. A throw becomes a failure.
        val rewarded = request.mapCatching { it.show(showParams, activity) }
        loadingState = ControlVideoAdState.Idle

        VideoAdResult(
            args,
            status = rewarded.fold(
                onSuccess = {
                    if (it) {
                        VideoAdResult.Status.Rewarded(isMrecRewarded = false)
                    } else {
                        VideoAdResult.Status.Cancelled
                    }
                },
                onFailure = {
                    if (it is CancellationException) {
                        VideoAdResult.Status.Cancelled
                    } else {
                        VideoAdResult.Status.Error
                    }
                }
            )
        )
    }

    fun cancel() {
        // The state is reset to Idle only when the current state's cancel returns true.
        if (loadingState.cancel()) {
            loadingState = ControlVideoAdState.Idle
        }
    }

    private suspend fun load(
        adUnit: AdManager.VideoAdUnit,
        source: FirebaseEvent.VideoSource
    ): VideoAdRequest {
        val request = adManager.requestVideo(
            activity = activity,
            adUnit = adUnit,
            source = source
        )
        // The request is returned only after load() returns, so show sees a loaded ad.
        request.load()
        return request
    }
}
