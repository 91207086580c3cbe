/*
 * Forwards every tracked event unchanged to FirebaseEventHelper, giving composables one shared
 * EventTracker instance.
 */
package jp.lorvizo.townwifi.theme

import jp.lorvizo.townwifi.model.TrackableEvent
import jp.lorvizo.townwifi.ui.theme.EventTracker
import jp.lorvizo.townwifi.util.FirebaseEventHelper

object FirebaseEventTracker : EventTracker {
    override fun track(event: TrackableEvent) {
        FirebaseEventHelper.track(event)
    }
}
