/*
 * Creates video ad requests for an ad type and ad unit id. Its suspending preload prepares an ad
 * ahead of time.
 */
package jp.lorvizo.townwifi.domain.manager.ad

import android.app.Activity

interface VideoAdProvider {
    fun request(activity: Activity, adType: VideoAdType, adUnitId: String): VideoAdRequest

    suspend fun preload(activity: Activity, adType: VideoAdType, adUnitId: String): Unit
}
