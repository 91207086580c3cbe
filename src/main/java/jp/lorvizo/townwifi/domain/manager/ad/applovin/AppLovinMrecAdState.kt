/*
 * The states an MREC ad slot moves through, each carrying its own counters or timestamps.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.os.SystemClock
import com.applovin.mediation.MaxAd

sealed class AppLovinMrecAdState {
    data class Loaded(
        val maxAd: MaxAd,
        val loadedRealtimeMillis: Long = SystemClock.elapsedRealtime(),
    ) : AppLovinMrecAdState()

    data class Loading(
        val retryCount: Int = 0,
        val triedRealtimeMillis: Long = SystemClock.elapsedRealtime(),
    ) : AppLovinMrecAdState()

    data class Idle(val errorCount: Int = 0) : AppLovinMrecAdState()
    data class LoadError(val retryCount: Int = 0) : AppLovinMrecAdState()
}
