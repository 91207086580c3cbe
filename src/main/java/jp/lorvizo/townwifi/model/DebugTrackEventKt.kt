/*
 * Query helpers for DebugTrackEvent records.
 */
package jp.lorvizo.townwifi.model

import io.realm.Realm
import io.realm.RealmQuery

import org.joda.time.DateTime

/**
 * Matches events tracked at or before the current time minus three days.
 */
fun RealmQuery<DebugTrackEvent>.expired(): RealmQuery<DebugTrackEvent> =
        this.lessThanOrEqualTo("trackedAt", DateTime().minusDays(3).toDate())

val Realm.debugTrackEvent: RealmQuery<DebugTrackEvent>
    get() = this.where(DebugTrackEvent::class.java)
