/*
 * Keeps one persisted user-status record (primary key 1) in Realm and mirrors it in an in-memory
 * converted copy. One shared instance is created lazily with double-checked locking. Reads return
 * the cached copy when there is one; otherwise they load the record under the RealmManager lock,
 * falling back to a new unsaved UserStatus if the record is absent. Writes take the same lock,
 * fetch or create record 1 inside a transaction, apply their changes, and rebuild the cache from
 * the written object, so the cache follows the last write made through this class.
 */
package jp.valnerio.dao

import android.location.Location
import android.os.Build

import jp.valnerio.entities.UserStatus
import jp.valnerio.entities.local.LocalUserStatus
import jp.valnerio.enumurate.Authorized
import jp.valnerio.manager.database.RealmManager

class UserStatusDao private constructor() {
    companion object {
        const val TAG = "UserStatusDao"
        private var instance: UserStatusDao? = null
        /**
         * The first null check skips locking once the instance exists. The second check inside
         * synchronized stops two threads that both saw null from each creating an instance.
         */
        internal fun getInstance(): UserStatusDao =
            instance ?: synchronized(this) {
                instance
                    ?: UserStatusDao().also {
                        instance = it
                    }
            }
    }

    private val realmManager: RealmManager = RealmManager.getInstance()
    /**
     * Marked volatile so that a cache assigned by one thread inside a synchronized block is
     * visible to threads reading it on the unlocked fast path of getUserStatus.
     */
    @Volatile
    private var cache: LocalUserStatus? = null

    /**
     * On a cache miss this reads row _id 1. If that row is missing, a converted default UserStatus
     * is cached and returned without being saved, and later calls keep returning that default
     * until a write replaces it.
     */
    internal fun getUserStatus(): LocalUserStatus = cache ?: run {
        synchronized(realmManager.lock) {
            realmManager.open().use { realm ->
                val value =
                    realm.where(UserStatus::class.java)?.equalTo("_id", 1)
                        ?.findFirst() ?: UserStatus()
                cache = value.convert()
                // Re-reads the field so the method can return a non-null type; it throws only if
                // convert() produced null.
                cache ?: throw java.lang.NullPointerException()
            }
        }
    }

    /**
     * Makes sure row 1 exists and resets lange_id to 0. Other fields keep their stored values, or
     * their defaults if the row was just created. The cache is then rebuilt from the row.
     */
    internal fun initializeUserStatus() =
        synchronized(realmManager.lock) {
            realmManager.open().use { realm ->
                realm.executeTransaction {
                    val userStatus = realm.where<UserStatus>(UserStatus::class.java)
                        .equalTo("_id", 1).findFirst()
                        ?: realm.createObject(UserStatus::class.java, 1)
                    userStatus.lange_id = 0
                    // Conversion happens inside the transaction while the managed object is still
                    // usable, because use closes the realm right after.
                    cache = userStatus.convert()
                }
            }
        }

    /**
     * Only non-null arguments are written; each null argument keeps the stored value. For example,
     * setUserStatus(maskRssi = -70) changes only mask_rssi and then rebuilds the cache from the
     * whole record.
     */
    internal fun setUserStatus(
        locationDistanceThreshold: Double? = null,
        maskBeaconId: Int? = null,
        maskRssi: Int? = null,
        locationDigits: Int? = null,
        attributeParams: String? = null,
        status: Int? = null,
        lastCheckUserStatusTime: Long? = null,
        lastGeofenceStartTime: Long? = null,
        location: Location? = null,
        lastLocationRequestTime: Long? = null,
        authorized: Authorized? = null,
        lastSdkVersion: String? = null,
        beaconUpdateLongitude: Double? = null,
        beaconUpdateLatitude: Double? = null,
        lastBeaconListUpdateTime: Long? = null,
        sendlogErrorCount: Int? = null,
        lastSendLogTime: Long? = null,
        lastScanStartTime: Long? = null,
    ) {
        synchronized(realmManager.lock) {
            realmManager.open().use { realm ->
                realm.executeTransaction {
                    val userStatus = realm.where(UserStatus::class.java)
                        .equalTo("_id", 1).findFirst()
                        ?: realm.createObject(UserStatus::class.java, 1)

                    locationDistanceThreshold?.let {
                        // Non-positive thresholds are ignored: 0.0 or -5.0 leaves the stored
                        // threshold unchanged, while 50.0 replaces it.
                        if (it > 0) {
                            userStatus.location_distance_threshold = it
                        }
                    }
                    maskBeaconId?.let {
                        userStatus.mask_beacon_id = it
                    }
                    maskRssi?.let {
                        userStatus.mask_rssi = it
                    }
                    locationDigits?.let {
                        userStatus.location_digits = it
                    }
                    attributeParams?.let {
                        userStatus.attribute_params = it
                    }
                    status?.let {
                        userStatus.user_status = it
                    }
                    lastCheckUserStatusTime?.let {
                        userStatus.last_check_user_status_time = it
                    }
                    lastGeofenceStartTime?.let {
                        userStatus.last_geofence_start_time = it
                    }
                    // One Location fix sets all six last-location fields together, so they always
                    // describe the same fix.
                    location?.let {
                        userStatus.last_lon = location.longitude
                        userStatus.last_lat = location.latitude
                        userStatus.last_alt = location.altitude
                        userStatus.last_accuracy = location.accuracy
                        userStatus.location_time = location.time
                        // verticalAccuracyMeters is only available from API 26 (O). On older
                        // devices, -1 is stored in its place.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            userStatus.last_verticalAccuracy = location.verticalAccuracyMeters
                        } else {
                            userStatus.last_verticalAccuracy = -1f
                        }
                    }
                    lastLocationRequestTime?.let {
                        userStatus.last_location_request_time = it
                    }
                    authorized?.let {
                        // Stores the enum's status value rather than the enum itself.
                        userStatus.apikey_authorized = it.status
                    }
                    lastSdkVersion?.let {
                        userStatus.last_sdk_version = it
                    }
                    beaconUpdateLongitude?.let {
                        userStatus.beacon_update_lon = it
                    }
                    beaconUpdateLatitude?.let {
                        userStatus.beacon_update_lat = it
                    }
                    lastBeaconListUpdateTime?.let {
                        userStatus.last_beacon_list_update_time = it
                    }
                    sendlogErrorCount?.let {
                        userStatus.sendlog_error_count = it
                    }
                    lastSendLogTime?.let {
                        userStatus.last_send_logs_time = it
                    }
                    lastScanStartTime?.let {
                        userStatus.last_scan_start_time = it
                    }
                    // Rebuilding the cache after all assignments keeps getUserStatus consistent
                    // with the row as written.
                    cache = userStatus.convert()
                }
            }
        }
    }
}
