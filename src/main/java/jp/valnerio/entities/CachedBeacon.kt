/*
 * Holds a Realm-stored snapshot of a detected beacon and its location, which convert() turns into
 * a LocalCachedBeacon.
 */
package jp.valnerio.entities

import io.realm.RealmObject
import io.realm.annotations.RealmClass
import jp.valnerio.entities.local.LocalCachedBeacon

@RealmClass
open class CachedBeacon(
        var uuid: String? = null,
        var major: Int? = null,
        var minor: Int? = null,
        var address: String? = null,
        var lastDetected: Long? = null,
        var rssi: Int? = null,
        var latitude: Double? = 0.0,
        var longitude: Double? = 0.0,
        var altitude: Double? = 0.0,
        var accuracy: Float = 0f,
        var verticalAccuracy: Float = 0f,
        var timelag: Long = 0,
        var detectedDistance: Float = 0F,
        var beaconId: Long = 0
): RealmObject() {

    /**
     * Copies all fourteen properties by position, so the order must match LocalCachedBeacon's
     * constructor.
     */
    internal fun convert(): LocalCachedBeacon {
        return LocalCachedBeacon(uuid, major, minor, address, lastDetected, rssi, latitude, longitude, altitude, accuracy, verticalAccuracy, timelag, detectedDistance, beaconId)
    }
}
