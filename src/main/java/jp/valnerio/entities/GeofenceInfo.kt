/*
 * Defines a Realm-stored geofence: a named point given by longitude, latitude and altitude with a
 * radius, plus enter and exit notify flags and first enter and exit times, linked to beacon
 * groups. convert copies it into a LocalGeofenceInfo and converts each linked group.
 */
package jp.valnerio.entities

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

import jp.valnerio.entities.local.LocalGeofenceInfo

@RealmClass
open class GeofenceInfo : RealmObject() {
    /**
     * Primary key, so ids must be unique among stored GeofenceInfo objects.
     */
    @PrimaryKey
    open var id: Long = 0L
    @Required
    open var name: String = ""
    open var longitude: Double = 0.0
    open var latitude: Double = 0.0
    open var altitude: Double = 0.0
    open var radius: Double = 0.0
    /**
     * The flags default to false and the two times to 0 until assigned.
     */
    open var notifiedEnter: Boolean = false
    open var notifiedExit: Boolean = false
    open var firstEnterTime: Long = 0
    open var firstExitTime: Long = 0

    /**
     * Linked BeaconGroup objects; the list starts empty.
     */
    open var groups: RealmList<BeaconGroup> = RealmList()

    // Copies this Realm object into a plain local model, converting each group too.
    internal fun convert(): LocalGeofenceInfo = LocalGeofenceInfo(
        id = id,
        name = name,
        longitude = longitude,
        latitude = latitude,
        altitude = altitude,
        radius = radius,
        notifiedEnter = notifiedEnter,
        notifiedExit = notifiedExit,
        firstEnterTime = firstEnterTime,
        firstExitTime = firstExitTime,
        groups = groups.map { it.convert() }
    )
}
