/*
 * Tracks events by only writing each one to the Timber debug log.
 */
package jp.lorvizo.townwifi.ui.theme

import jp.lorvizo.townwifi.model.TrackableEvent
import timber.log.Timber

object EventTrackerImpl : EventTracker {

    override fun track(event: TrackableEvent) {
        Timber.d("track - $event")
    }
}
