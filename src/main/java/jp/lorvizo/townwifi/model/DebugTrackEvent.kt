/*
 * A Realm-persisted debug record holding an event type, an event name and the time it was tracked.
 */
package jp.lorvizo.townwifi.model

import io.realm.RealmObject
import io.realm.annotations.Required

import java.util.Date

open class DebugTrackEvent :
        RealmObject() {

    companion object {
        /**
         * Builds an unmanaged object stamped with the current time, which is not stored until it
         * is copied into a Realm.
         */
        fun create(type: String, eventName: String): DebugTrackEvent =
                DebugTrackEvent().apply {
                    this.type = type
                    this.eventName = eventName
                    this.trackedAt = Date()
                }
    }

    @Required
    var type: String = ""

    @Required
    var eventName: String = ""

    @Required
    var trackedAt: Date = Date()
}
