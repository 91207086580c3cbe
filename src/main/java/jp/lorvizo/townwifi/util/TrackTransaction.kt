/*
 * Realm transaction body for one event: it first deletes every debug track event the expired query
 * matches, then inserts a DebugTrackEvent built from "firebase" and the event's name.
 */
package jp.lorvizo.townwifi.util

import io.realm.Realm

import jp.lorvizo.townwifi.model.DebugTrackEvent
import jp.lorvizo.townwifi.model.expired
import jp.lorvizo.townwifi.model.debugTrackEvent

private class TrackTransaction(private val e: FirebaseHelper.TrackEvent) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        realm.debugTrackEvent.expired().findAll().deleteAllFromRealm()
        realm.insert(DebugTrackEvent.create("firebase", e.eventName))
    }
}
