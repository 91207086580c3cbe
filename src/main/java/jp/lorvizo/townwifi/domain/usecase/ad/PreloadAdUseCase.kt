/*
 * Preloads video and MREC ads, but only while the device is on Wi-Fi. invoke sorts the requested
 * units into two sets, then starts one coroutine for each video unit and one coroutine for all
 * MREC units together. The supervisorScope means a failure in one child does not cancel the
 * others. Each child watches the Wi-Fi flow and starts a preload every time it changes to true,
 * and invoke returns only after every child has finished collecting.
 */
package jp.lorvizo.townwifi.domain.usecase.ad

import android.app.Activity
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.NetworkStateRepository
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class PreloadAdUseCase @Inject constructor(
    private val activity: Activity,
    private val adManager: AdManager,
    private val networkStateRepository: NetworkStateRepository
) {
    suspend operator fun invoke(vararg adUnits: AdManager.AdUnit) {
        supervisorScope {
            // Sets keep equal units only once, so passing the same unit twice still gives only one
            // preload.
            val videoAdUnits = mutableSetOf<AdManager.VideoAdUnit>()
            val mrecAdUnits = mutableSetOf<AdManager.MrecAdUnit>()
            // A unit is sorted into the first matching group only
            adUnits.forEach { adUnit ->
                when (adUnit) {
                    is AdManager.VideoAdUnit -> videoAdUnits.add(adUnit)
                    is AdManager.MrecAdUnit -> mrecAdUnits.add(adUnit)
                }
            }

            videoAdUnits.forEach { videoAdUnit ->
                launch { preloadVideo(videoAdUnit) }
            }

            // This coroutine is started even when no MREC units were given, and it then passes an
            // empty set.
            launch { preloadMrec(mrecAdUnits) }
        }
    }

    private suspend fun preloadMrec(adUnits: Set<AdManager.MrecAdUnit>) {
        // Because of distinctUntilChanged, repeated true values do not start the preload again.
        // Because of collectLatest, a preload that is still running is cancelled when the Wi-Fi
        // state changes.
        networkStateRepository.hasWifiTransportFlow
            .distinctUntilChanged()
            .flowOn(Dispatchers.Default)
            .collectLatest { hasWifi ->
                if (hasWifi) adManager.preloadMrec(activity, adUnits)
            }
    }

    private suspend fun preloadVideo(adUnit: AdManager.VideoAdUnit) {
        networkStateRepository.hasWifiTransportFlow
            .distinctUntilChanged()
            .flowOn(Dispatchers.Default)
            .collectLatest { hasWifi ->
                if (hasWifi) adManager.preloadVideo(activity, adUnit)
            }
    }
}
