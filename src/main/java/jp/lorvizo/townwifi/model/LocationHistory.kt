/*
 * Holds one location fix as a Room entity; a secondary constructor builds it from an Android
 * Location, keeping bearing below 360 (for example 360.0 becomes 0.0).
 */
package jp.lorvizo.townwifi.model

import android.location.Location
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.util.UUID
import org.joda.time.DateTime

@Entity
data class LocationHistory(
    @PrimaryKey val localId: UUID,
    val latitude: Double,
    val longitude: Double,
    val horizontalAccuracy: Float?,
    val altitude: Double?,
    val verticalAccuracy: Float?,
    val speed: Float?,
    val bearing: Float?,
    val measuredAt: DateTime
) {

    /**
     * Room ignores this constructor. Each call creates a fresh random UUID, and a zero altitude,
     * speed or bearing is stored as null, the same as a missing value.
     */
    @Ignore
    constructor(
        location: Location
    ) : this(
        UUID.randomUUID(),
        location.latitude,
        location.longitude,
        if (location.hasAccuracy()) location.accuracy else null,
        if (location.hasAltitude() && 0.0 != location.altitude) location.altitude
        else null,
        if (location.hasVerticalAccuracy()) location.verticalAccuracyMeters else null,
        if (location.hasSpeed() && 0f != location.speed) location.speed else null,
        if (location.hasBearing() && 0f != location.bearing) location.bearing % 360f
        else null,
        DateTime(location.time)
    )

}
