/*
 * Reads and writes cached beacon records in a Realm database, keyed either by a numeric beaconId
 * or by the combination of uuid, major, minor and address. Every method first takes the lock
 * exposed by RealmManager, then opens a Realm inside use so it is closed on exit, and write
 * methods wrap their changes in executeTransaction. Query results are turned into
 * LocalCachedBeacon via convert while the Realm is still open. Writes stamp lastDetected with the
 * current wall-clock milliseconds. updateCachedBeaconId attaches a beaconId to a record found
 * either by exact key or by nearest stored position.
 */
package jp.valnerio.dao

import jp.valnerio.Define
import jp.valnerio.entities.CachedBeacon
import jp.valnerio.entities.local.LocalCachedBeacon
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.utils.LibraryUtil

internal class CachedBeaconDao private constructor() {
    /**
     * Its lock serialises every method here with any other code that synchronises on the same
     * lock.
     */
    private val realmManager = RealmManager.getInstance()

    internal fun getAllCachedBeacon(): MutableList<LocalCachedBeacon> {

        // The list is built inside use, so every record is converted before the Realm closes; an
        // empty table yields an empty list.
        return synchronized(realmManager.lock) {
            realmManager.open().use { realm ->
                val list = mutableListOf<LocalCachedBeacon>()
                realm.where(CachedBeacon::class.java)
                        .findAll()
                        .forEach {
                            list.add(it.convert())
                        }
                list
            }
        }
    }

    /**
     * Looks up by beaconId and returns null when nothing matches. The early return inside use
     * still closes the Realm, because use closes it in a finally block.
     */
    internal fun getCachedBeacon(beaconId: Long): LocalCachedBeacon? {

        synchronized(realmManager.lock) {
            realmManager.open().use { realm ->
                val result = realm.where(CachedBeacon::class.java)
                        .equalTo("beaconId", beaconId)
                        .findFirst()
                if (result != null) {
                    return result.convert()
                }
            }
        }

        return null
    }

    /**
     * Needs an exact match on all four fields, so the same uuid, major and minor seen with a
     * different address counts as a separate record.
     */
    internal fun getCachedBeacon(uuid: String, major: Int, minor: Int, address: String): LocalCachedBeacon? {

        synchronized(realmManager.lock) {
            realmManager.open().use { realm ->
                val result = realm.where(CachedBeacon::class.java)
                        .equalTo("uuid", uuid)
                        .equalTo("major", major)
                        .equalTo("minor", minor)
                        .equalTo("address", address)
                        .findFirst()
                if (result != null) {
                    return result.convert()
                }
            }
        }

        return null
    }

    /* Updates the matching cached beacon, or creates a new one when none is found */
    internal fun registerCachedBeacon(beaconId: Long, uuid: String, major: Int, minor: Int, address: String, rssi: Int,
                                      latitude: Double, longitude: Double, altitude: Double,
                                      accuracy: Float, verticalAccuracy: Float, timelag: Long, detectedDistance: Float) {

        synchronized(realmManager.lock) {
            realmManager.open().use { realm ->
                realm.executeTransaction {
                    var result: CachedBeacon? = null
                    // Positive ids select by beaconId; an id of 0 or below falls back to the
                    // four-field key. For example, beaconId 0 with uuid U, major 1, minor 2 and
                    // address A matches only the record holding exactly those values.
                    if (beaconId > 0L) {
                        result = realm.where(CachedBeacon::class.java)
                                .equalTo("beaconId", beaconId)
                                .findFirst()
                    } else {
                        result = realm.where(CachedBeacon::class.java)
                                .equalTo("uuid", uuid)
                                .equalTo("major", major)
                                .equalTo("minor", minor)
                                .equalTo("address", address)
                                .findFirst()
                    }

                    // An existing match keeps its stored beaconId and address; every other field
                    // is overwritten, and lastDetected is set to now.
                    if (result != null) {
                        result.uuid = uuid
                        result.major = major
                        result.minor = minor
                        result.rssi = rssi
                        result.lastDetected = System.currentTimeMillis()
                        result.latitude = latitude
                        result.longitude = longitude
                        result.altitude = altitude
                        result.accuracy = accuracy
                        result.verticalAccuracy = verticalAccuracy
                        result.timelag = timelag
                        result.detectedDistance = detectedDistance
                    } else {
                        // With no match, a new record is created from all the arguments, including
                        // the passed beaconId even when it is 0 or negative.
                        val cacheBeacon = realm.createObject(CachedBeacon::class.java)
                        cacheBeacon.beaconId = beaconId
                        cacheBeacon.uuid = uuid
                        cacheBeacon.major = major
                        cacheBeacon.minor = minor
                        cacheBeacon.address = address
                        cacheBeacon.rssi = rssi
                        cacheBeacon.lastDetected = System.currentTimeMillis()
                        cacheBeacon.latitude = latitude
                        cacheBeacon.longitude = longitude
                        cacheBeacon.altitude = altitude
                        cacheBeacon.accuracy = accuracy
                        cacheBeacon.verticalAccuracy = verticalAccuracy
                        cacheBeacon.timelag = timelag
                        cacheBeacon.detectedDistance = detectedDistance
                    }
                }
            }
        }
    }

    /**
     * Sets lastDetected to now on the record with this beaconId; does nothing when there is none.
     */
    internal fun updateCachedBeaconLastDetected(id: Long) {

        synchronized(realmManager.lock) {
            realmManager.open().use { realm ->
                realm.executeTransaction {
                    val result = realm.where(CachedBeacon::class.java)
                            .equalTo("beaconId", id)
                            .findFirst()
                    if (result != null) {
                        result.lastDetected = System.currentTimeMillis()
                    }
                }
            }
        }
    }

    /**
     * Same as the id variant, but finds the record by the four-field key; a missing record leaves
     * the database unchanged.
     */
    internal fun updateCachedBeaconLastDetected(uuid: String, major: Int, minor: Int, address: String) {

        synchronized(realmManager.lock) {
            realmManager.open().use { realm ->
                realm.executeTransaction {
                    var result: CachedBeacon? = null
                    result = realm.where(CachedBeacon::class.java)
                            .equalTo("uuid", uuid)
                            .equalTo("major", major)
                            .equalTo("minor", minor)
                            .equalTo("address", address)
                            .findFirst()

                    if (result != null) {
                        result.lastDetected = System.currentTimeMillis()
                    }
                }
            }
        }

    }

    /**
     * Writes beaconId onto one stored record chosen by the find values. findLatitude and
     * findLongitude are used only when findAddress equals Define.UNKNOWN_BDADDRESS.
     */
    internal fun updateCachedBeaconId(beaconId: Long, findUuid: String, findMajor: Int, findMinor: Int,
                                      findAddress: String, findLatitude: Double, findLongitude: Double) {
        synchronized(realmManager.lock) {
            realmManager.open().use { realm ->
                realm.executeTransaction {
                    var result: CachedBeacon? = null

                    // With a known address, the record is picked by exact four-field match, as in
                    // getCachedBeacon.
                    if (findAddress != Define.UNKNOWN_BDADDRESS) {
                        result = realm.where(CachedBeacon::class.java)
                                .equalTo("uuid", findUuid)
                                .equalTo("major", findMajor)
                                .equalTo("minor", findMinor)
                                .equalTo("address", findAddress)
                                .findFirst()
                    } else {
                        /* Find nearest beacon from current latitude and longitude */
                        val candidateRealmList = realm.where(CachedBeacon::class.java)
                                .equalTo("uuid", findUuid)
                                .equalTo("major", findMajor)
                                .equalTo("minor", findMinor)
                                .findAll()

                        // The nearest candidate wins. With stored points 120 and then 40 away by
                        // getDistance, minDistance drops to 120 and then to 40, and the second
                        // record is chosen. On an exact tie the earlier record stays, because the
                        // test is strictly less.
                        var minDistance = Double.MAX_VALUE
                        candidateRealmList.forEach {
                            val latitude = it.latitude
                            val longitude = it.longitude

                            // Candidates without stored coordinates are skipped; if none have
                            // them, result stays null and no id is written.
                            if (latitude != null && longitude != null) {
                                val distance = LibraryUtil.getDistance(findLatitude, findLongitude, latitude, longitude)
                                if (distance < minDistance) {
                                    minDistance = distance
                                    result = it
                                }
                            }
                        }
                    }

                    if (result != null) {
                        result?.beaconId = beaconId
                    }
                }
            }
        }
    }

    /**
     * Deletes only the first record with this beaconId; when nothing matches, nothing changes.
     */
    internal fun deleteCachedBeacon(beaconId: Long) {

        synchronized(realmManager.lock) {
            realmManager.open().use { realm ->
                realm.executeTransaction {
                    val result = realm.where(CachedBeacon::class.java)
                            .equalTo("beaconId", beaconId)
                            .findFirst()
                    result?.deleteFromRealm()
                }
            }
        }
    }

    companion object {
        private var instance: CachedBeaconDao? = null
        const val TAG = "CachedBeaconDao"

        /**
         * Creates the instance on the first call. The second null check inside the lock stops a
         * thread that waited on the lock from creating another one.
         */
        internal fun getInstance(): CachedBeaconDao {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = CachedBeaconDao()
                    }
                }
            }
            return instance!!
        }
    }
}
