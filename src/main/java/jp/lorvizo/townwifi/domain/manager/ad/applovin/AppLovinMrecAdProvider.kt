/*
 * Hands out MREC ad requests built on a view pool that AppLovinMrecAdViewPool.get returns for the
 * activity. The suspending preload paths fetch that pool on Main.immediate, then register
 * placements with prepare before asking the pool to load. preload does this for a whole set and
 * preloadSingleIfNeeded does it for one placement.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.app.Activity
import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.townwifi.domain.manager.ad.MrecAdPlacement
import jp.lorvizo.townwifi.domain.manager.ad.MrecAdProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class AppLovinMrecAdProvider @Inject constructor() : MrecAdProvider {

    suspend fun preload(activity: Activity, placements: Set<MrecAdPlacement>) {
        // The pool is obtained on the main thread
        val adViewPool = withContext(Dispatchers.Main.immediate) {
            AppLovinMrecAdViewPool.get(activity)
        }
        // Every placement is passed to prepare first, so all of them are registered before the
        // single preload call.
        placements.forEach(adViewPool::prepare)
        adViewPool.preload()
    }

    suspend fun preloadSingleIfNeeded(activity: Activity, placement: MrecAdPlacement) {
        val adViewPool = withContext(Dispatchers.Main.immediate) {
            AppLovinMrecAdViewPool.get(activity)
        }
        adViewPool.prepare(placement)
        adViewPool.preloadSingleIfNeeded(placement)
    }

    /**
     * Unlike the preload methods, this fetches the pool on the caller's thread and starts no
     * loading itself.
     */
    override fun request(
        activity: Activity,
        placement: MrecAdPlacement,
    ): AppLovinMrecAdRequest {
        return AppLovinMrecAdRequest(
            pool = AppLovinMrecAdViewPool.get(activity),
            placement = placement,
        )
    }
}
