/*
 * Defines a Realm-stored log entry that ties a content id to a beacon, a group and a user group,
 * with the detection time, a time zone id, optional location and accuracy values, and a time lag.
 * It has no primary key, so identical entries can be stored more than once. convert copies each
 * field one to one into a LocalContentsLog.
 */
package jp.valnerio.entities

import io.realm.RealmObject
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

import java.util.TimeZone

import jp.valnerio.entities.local.LocalContentsLog

@RealmClass
open class ContentsLog : RealmObject() {
    open var logCategory: Int = 0
    open var contentsId: Long = 0L
    open var beaconId: Long = 0L
    open var groupId: Long = 0L
    open var userGroupId: Long = 0L
    open var detectedTime: Long = 0L
    @Required
    open var timezone: String = ""
    open var latitude: Double? = null
    open var longitude: Double? = null
    open var altitude: Double? = null
    open var accuracyHorizontal: Float? = null
    open var accuracyVertical: Float? = null
    open var timeLag: Long = 0L

    /**
     * Each new instance takes the device's default time zone id at creation and sets the location
     * and accuracy fields to zero. They therefore read as 0.0 rather than null unless null is
     * later assigned.
     */
    init {
        val tz = TimeZone.getDefault()
        timezone = tz.id
        latitude = 0.0
        longitude = 0.0
        altitude = 0.0
        accuracyHorizontal = 0.0F
        accuracyVertical = 0.0F
    }

    // Copies this Realm object into a plain local model.
    internal fun convert(): LocalContentsLog = LocalContentsLog(
        logCategory = logCategory,
        contentsId = contentsId,
        beaconId = beaconId,
        groupId = groupId,
        userGroupId = userGroupId,
        detectedTime = detectedTime,
        timezone = timezone,
        latitude = latitude,
        longitude = longitude,
        altitude = altitude,
        accuracyHorizontal = accuracyHorizontal,
        accuracyVertical = accuracyVertical,
        timeLag = timeLag
    )
}
