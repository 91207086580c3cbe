/*
 * Defines a Realm-stored beacon log record. convert() copies every field by position into a
 * LocalBeaconLog, in declaration order.
 */
package jp.valnerio.entities

import io.realm.RealmObject
import io.realm.annotations.RealmClass
import io.realm.annotations.Required
import jp.valnerio.entities.local.LocalBeaconLog
import java.util.TimeZone

@RealmClass
open class BeaconLog: RealmObject() {
    var logKind: Int = 0

    var eventKind: Int = 0

    var dateTime: Long = 0

    var beaconId: Long = 0

    var noticed: Int = 0

    var latitude: Double? = 0.0

    var longitude: Double? = 0.0

    var accuracyHorizontal: Float? = 0f

    var accuracyVertical: Float? = 0f

    var timeLag: Long = 0

    @Required
    var uuid: String = ""

    var major: Int = 0

    var minor: Int = 0

    @Required
    var address: String = ""

    var altitude: Double? = 0.0

    /**
     * The default is read from the device time zone when each object is constructed, so a log
     * keeps the zone that was current when it was created.
     */
    @Required
    var timezone: String = TimeZone.getDefault().id

    var rssi: Int? = 0

    @Required
    var groupIds: String = ""

    @Required
    var debug: String = ""

    var wildcardBeaconId: Long = 0

    var detectedDistance: Float = 0F

    /**
     * Arguments are positional, so their order must match the LocalBeaconLog constructor; a new
     * field must be added in both places.
     */
    internal fun convert(): LocalBeaconLog {
        return LocalBeaconLog(
            logKind, eventKind, dateTime, beaconId, noticed, latitude, longitude, accuracyHorizontal,
            accuracyVertical, timeLag, uuid, major, minor, address, altitude, timezone, rssi,
            groupIds, debug, wildcardBeaconId, detectedDistance
        )
    }

}
