/*
 * Writes beacon, geofence, excluded-beacon, scan-error, content and location log rows to Realm,
 * and later reads them back for sending or deletes them. Every write, read and delete goes through
 * insert or takeNewest. Both hold realmManager.lock, open a Realm, run one transaction and then
 * close it, so calls from this class never interleave. All beacon-like kinds share the BeaconLog
 * table, started by newBeaconLog, and differ only in which columns they fill. Readers return
 * copies converted to the local types, so the results stay usable after the Realm is closed.
 */
package jp.valnerio.dao

import io.realm.Sort
import jp.valnerio.entities.BeaconLog
import jp.valnerio.entities.ContentsLog
import jp.valnerio.entities.LocationLog
import jp.valnerio.entities.local.LocalBeaconLog
import jp.valnerio.entities.local.LocalContentsLog
import jp.valnerio.entities.local.LocalLocationLog
import jp.valnerio.enumurate.BeaconEvent
import jp.valnerio.enumurate.ContentLogCategory
import jp.valnerio.enumurate.TargetBeaconFlag
import jp.valnerio.manager.database.RealmManager

/**
 * The logs kept until SendLogWorker sends them: beacon (and geofence, excluded beacon, scan error)
 * logs, content logs and location logs. Times are in seconds.
 */
internal class LogDao private constructor() {
    /**
     * realmManager.lock is taken around every Realm this class opens.
     */
    private val realmManager = RealmManager.getInstance()

    /**
     * Despite its name, this runs any write, including deletes. The block runs inside one
     * transaction, so if it throws, Realm cancels the transaction and none of the block's changes
     * are kept.
     */
    private fun insert(block: (realm: io.realm.Realm) -> Unit) {
        synchronized(realmManager.lock) {
            // use closes the Realm after the transaction, even when the transaction throws.
            realmManager.open().use { realm ->
                realm.executeTransaction { block(it) }
            }
        }
    }

    /**
     * createObject needs an open write transaction, so this is only called from inside an insert
     * block. It fills the columns that every BeaconLog kind shares.
     */
    private fun newBeaconLog(realm: io.realm.Realm, targetBeaconFlag: TargetBeaconFlag, event: BeaconEvent, detectedTime: Long): BeaconLog =
        realm.createObject(BeaconLog::class.java).apply {
            logKind = targetBeaconFlag.flag
            eventKind = event.flag
            dateTime = detectedTime
        }

    /**
     * The nullable location arguments are stored as given, so a detection without a fix keeps null
     * coordinates. notifiable is stored in noticed as 1 or 0; for example, true stores 1.
     */
    internal fun registerBeaconLog(
        targetBeaconFlag: TargetBeaconFlag, event: BeaconEvent, detectedTime: Long, beaconId: Long, address: String,
        notifiable: Boolean, latitude: Double?, longitude: Double?, altitude: Double?, accuracy: Float?,
        verticalAccuracy: Float?, timelag: Long, rssi: Int, groups: String, wildcardBeaconId: Long, detectedDistance: Float,
    ) = insert { realm ->
        newBeaconLog(realm, targetBeaconFlag, event, detectedTime).apply {
            this.beaconId = beaconId
            this.address = address
            noticed = if (notifiable) 1 else 0
            this.latitude = latitude
            this.longitude = longitude
            this.altitude = altitude
            accuracyHorizontal = accuracy
            accuracyVertical = verticalAccuracy
            timeLag = timelag
            this.rssi = rssi
            groupIds = groups
            this.wildcardBeaconId = wildcardBeaconId
            this.detectedDistance = detectedDistance
        }
    }

    /**
     * Excluded beacons are recorded by uuid, major and minor rather than by beaconId. groupIds,
     * noticed and wildcardBeaconId are not set here.
     */
    internal fun registerExcludedBeaconLog(
        targetBeaconFlag: TargetBeaconFlag, event: BeaconEvent, detectedTime: Long, uuid: String, major: Int, minor: Int,
        address: String, latitude: Double, longitude: Double, altitude: Double, accuracy: Float, verticalAccuracy: Float,
        timelag: Long, rssi: Int, detectedDistance: Float,
    ) = insert { realm ->
        newBeaconLog(realm, targetBeaconFlag, event, detectedTime).apply {
            this.uuid = uuid
            this.major = major
            this.minor = minor
            this.address = address
            this.latitude = latitude
            this.longitude = longitude
            this.altitude = altitude
            accuracyHorizontal = accuracy
            accuracyVertical = verticalAccuracy
            timeLag = timelag
            this.rssi = rssi
            this.detectedDistance = detectedDistance
        }
    }

    internal fun registerGeofenceLog(
        targetBeaconFlag: TargetBeaconFlag, event: BeaconEvent, detectedTime: Long, geofenceId: Long, noticed: Int,
        latitude: Double, longitude: Double, altitude: Double, accuracy: Float, verticalAccuracy: Float, timelag: Long,
        groups: String,
    ) = insert { realm ->
        newBeaconLog(realm, targetBeaconFlag, event, detectedTime).apply {
            // The geofence id is stored in the same beaconId column that beacon logs use.
            beaconId = geofenceId
            // Here noticed is taken as an Int and stored unchanged, unlike registerBeaconLog's
            // Boolean.
            this.noticed = noticed
            this.latitude = latitude
            this.longitude = longitude
            this.altitude = altitude
            accuracyHorizontal = accuracy
            accuracyVertical = verticalAccuracy
            timeLag = timelag
            groupIds = groups
        }
    }

    /**
     * Only the shared columns and debug are filled; debug holds the details text.
     */
    internal fun registerScanErrorLog(targetBeaconFlag: TargetBeaconFlag, event: BeaconEvent, detectedTime: Long, details: String) =
        insert { realm -> newBeaconLog(realm, targetBeaconFlag, event, detectedTime).apply { debug = details } }

    internal fun registerContentsLog(
        logCategory: ContentLogCategory, contentId: Long, beaconId: Long, groupId: Long, userGroupId: Long, timeInSeconds: Long,
        latitude: Double, longitude: Double, altitude: Double, accuracy: Float, verticalAccuracy: Float,
        timeIntervalSinceLastSendInSeconds: Long,
    ) = insert { realm ->
        realm.createObject(ContentsLog::class.java).apply {
            this.logCategory = logCategory.category
            contentsId = contentId
            this.beaconId = beaconId
            this.groupId = groupId
            this.userGroupId = userGroupId
            // detectedTime is the column that the content getter and deleteContentsLog select and
            // sort on.
            detectedTime = timeInSeconds
            this.latitude = latitude
            this.longitude = longitude
            this.altitude = altitude
            accuracyHorizontal = accuracy
            accuracyVertical = verticalAccuracy
            timeLag = timeIntervalSinceLastSendInSeconds
        }
    }

    /**
     * The location getter and deleteLocationLog select on localTime, not on locationDate.
     */
    internal fun registerLocationLogs(
        latitude: Double, longitude: Double, altitude: Double, accuracy: Float, verticalAccuracy: Float,
        locationDate: Long, localTime: Long, debug: String,
    ) = insert { realm ->
        realm.createObject(LocationLog::class.java).apply {
            this.latitude = latitude
            this.longitude = longitude
            this.altitude = altitude
            // acch holds the horizontal accuracy and acca the vertical accuracy.
            acch = accuracy
            acca = verticalAccuracy
            this.locationDate = locationDate
            this.localTime = localTime
            this.debug = debug
        }
    }

    /** Logs up to time, newest first; those past max are deleted. */
    internal fun getBeaconLogsDescendingAndDeleteRest(time: Long, max: Int): List<LocalBeaconLog> =
        takeNewest(BeaconLog::class.java, "dateTime", time, max).map { it.convert() }

    internal fun getContentsLogsDescendingAndDeleteRest(time: Long, max: Int): List<LocalContentsLog> =
        takeNewest(ContentsLog::class.java, "detectedTime", time, max).map { it.convert() }

    internal fun getLocationLogsDescendingAndDeleteRest(time: Long, max: Int): List<LocalLocationLog> =
        takeNewest(LocationLog::class.java, "localTime", time, max).map { it.convert() }

    /**
     * Within one transaction, this selects the rows whose timeField is at most time, sorted newest
     * first. It copies the first max rows out of Realm and deletes the other selected rows. Rows
     * newer than time are neither returned nor deleted. Example: rows at 10, 20, 30, 40 and 50
     * with time 40 and max 2 return 40 and 30, delete 20 and 10, and leave 50.
     */
    private fun <E : io.realm.RealmModel> takeNewest(clazz: Class<E>, timeField: String, time: Long, max: Int): List<E> =
        synchronized(realmManager.lock) {
            realmManager.open().use { realm ->
                val kept = mutableListOf<E>()
                realm.executeTransaction {
                    val all = it.where(clazz).lessThanOrEqualTo(timeField, time).sort(timeField, Sort.DESCENDING).findAll()
                    // take throws on a negative count, so a negative max is treated as 0, which
                    // deletes every selected row.
                    val newest = all.take(maxOf(max, 0))
                    // copyFromRealm detaches the copies, because the managed objects stop being
                    // usable once use closes the Realm.
                    kept.addAll(it.copyFromRealm(newest))
                    // newest.size is used instead of max because fewer than max rows may match.
                    // drop builds a separate list before anything is deleted.
                    all.drop(newest.size).forEach { old -> io.realm.RealmObject.deleteFromRealm(old) }
                }
                // kept was filled inside the transaction and is returned after it commits.
                kept
            }
        }

    /** Deletes the logs up to time. */
    internal fun deleteBeaconLog(time: Long) = delete(BeaconLog::class.java, "dateTime", time)

    internal fun deleteContentsLog(time: Long) = delete(ContentsLog::class.java, "detectedTime", time)

    internal fun deleteLocationLog(time: Long) = delete(LocationLog::class.java, "localTime", time)

    /**
     * Goes through insert for its lock and transaction. lessThanOrEqualTo also deletes rows whose
     * time equals the given time.
     */
    private fun <E : io.realm.RealmModel> delete(clazz: Class<E>, timeField: String, time: Long) = insert { realm ->
        realm.where(clazz).lessThanOrEqualTo(timeField, time).findAll().deleteAllFromRealm()
    }

    companion object {
        private var instance: LogDao? = null

        /**
         * Created on the first call. The second null check inside synchronized stops two threads
         * that both saw null from each creating an instance.
         */
        internal fun getInstance(): LogDao =
            instance ?: synchronized(this) { instance ?: LogDao().also { instance = it } }
    }
}
