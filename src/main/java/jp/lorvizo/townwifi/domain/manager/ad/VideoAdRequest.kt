/*
 * A video ad request is loaded and then shown with ShowParams. The showingAt timestamp lets
 * callers measure the time since showing began.
 */
package jp.lorvizo.townwifi.domain.manager.ad

import android.app.Activity
import android.os.SystemClock

interface VideoAdRequest : VideoAdObserver {
    suspend fun load()

    /**
     * Wraps the placement id in ShowParams, so showingAt is stamped at the moment of this call.
     */
    suspend fun show(placementId: String, activity: Activity) = show(
        ShowParams(placementId = placementId),
        activity,
    )

    suspend fun show(params: ShowParams, activity: Activity): Boolean

    data class ShowParams(
        val placementId: String,
        val showingAt: Long = SystemClock.elapsedRealtime(),
        val pattern: String? = null,
    ) {
        /**
         * Uses the elapsedRealtime clock. For example, showingAt 10000 and a current time of 12500
         * gives 2500 milliseconds.
         */
        fun getMillisFromShowingAt() = SystemClock.elapsedRealtime() - showingAt
    }
}
