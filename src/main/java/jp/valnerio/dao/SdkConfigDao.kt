/*
 * Keeps one SDK configuration record (id 1) in Realm and serves it as a cached LocalSdkConfigData
 * through a process-wide singleton. Reads return the cached copy when present and otherwise load
 * the record, or fall back to a default object, convert it and cache it. The two save methods take
 * different API response types and copy their values into the same record inside a transaction,
 * then replace the cache. All Realm access goes through realmManager.lock, so reads and saves run
 * one at a time.
 */
package jp.valnerio.dao

import jp.valnerio.entities.SdkConfigData
import jp.valnerio.entities.local.LocalSdkConfigData
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.worker.api.apikey.ResponseData

internal class SdkConfigDao private constructor() {
    /**
     * Shared lock and Realm source; every method here holds realmManager.lock while a Realm is
     * open.
     */
    private val realmManager = RealmManager.getInstance()

    /**
     * Holds the converted config once any read or save sets it, after which getSdkConfig no longer
     * touches Realm until a save replaces it.
     */
    @Volatile
    private var cache: LocalSdkConfigData? = null

    /**
     * When no record exists, a fresh SdkConfigData is converted and cached without being written
     * to Realm, so later calls keep returning those defaults until a save runs.
     */
    internal fun getSdkConfig(): LocalSdkConfigData {
        // Use cache if available
        if (cache != null) {
            return cache!!
        }
        synchronized(realmManager.lock) {
            val realm = realmManager.open()
            realm.use { db ->
                var config = db.where(SdkConfigData::class.java)
                    .equalTo("id", 1)
                    .findFirst()
                if (config == null) {
                    config = SdkConfigData()
                }
                // Converting before use closes the Realm matters because a managed object's fields
                // can't be read once its Realm is closed.
                cache = config.convert()
                return cache!!
            }
        }
    }

    /**
     * Creates the id-1 record on first save, then overwrites every mapped field from the API-key
     * response, including disableBehaviorLog, which the user-status save leaves alone.
     */
    internal fun saveSdkConfigFromApiKey(data: ResponseData) {
        synchronized(realmManager.lock) {
            val realm = realmManager.open()
            realm.use { db ->
                db.executeTransaction {
                    // Retrieve the existing SdkConfigData object
                    var config = realm.where(SdkConfigData::class.java).equalTo("id", 1L).findFirst()

                    // If no object exists, create a new one
                    if (config == null) {
                        config = realm.createObject(SdkConfigData::class.java, 1L)
                    }

                    // Integer flags map to true only for 1; 0, 2 or any other value becomes false.
                    config!!.isDetectSharedBeacon = data.enableDetectSharedBeacon == 1
                    config.isSecurityMode = data.enableSecurityMode == 1
                    config.isAgreementNotRequired = data.agreementNotRequired == 1
                    config.disableBehaviorLog = data.disableBehaviorLog == 1
                    config.scanInterval = data.scanInterval
                    config.scanDuration = data.scanDuration
                    config.correctImm = data.correctImm
                    config.correctNear = data.correctNear
                    config.scan_by_distance_interval = data.scanByDistanceInterval
                    config.disableRealtimeSendlogs = data.disableRealtimeSendLogs == 1
                    // Non-positive intervals fall back to defaults: locationLogInterval 0 or -5
                    // becomes 300, while 120 is kept; getStatusInterval defaults to 600,
                    // geofenceInterval to 5, geofenceDuration to 300.
                    config.locationLogInterval =
                        if (data.locationLogInterval > 0) data.locationLogInterval else 300
                    config.getStatusInterval =
                        if (data.getStatusInterval > 0) data.getStatusInterval else 600

                    config.geofenceInterval =
                        if (data.geoFenceInterval > 0) data.geoFenceInterval else 5
                    config.geofenceDuration =
                        if (data.geoFenceDuration > 0) data.geoFenceDuration else 300

                    // Copied as received, with no positive-or-default check.
                    config.maxNumberOfLogs = data.maxNumberOfLogs
                    config.disableLocationOnExitLog = data.disableLocationOnExitLog == 1

                    config.bleScanMode = data.bleScanMode
                    config.locationPriority = data.locationPriority
                    config.locationIntervalMillis = data.locationIntervalMillis
                    config.locationFastestIntervalMillis = data.locationFastestIntervalMillis
                    // The cache is rebuilt from the managed object before the transaction ends, so
                    // the next getSdkConfig returns these values without a query.
                    cache = config.convert()
                }
            }
        }
    }

    /**
     * Same mapping and defaults as saveSdkConfigFromApiKey but fed by the user-status response;
     * disableBehaviorLog is not written, so the stored value stays as it was, or at the new
     * object's default.
     */
    internal fun saveSdkConfigFromUserStatus(data: jp.valnerio.worker.api.userstatus.ResponseData) {
        synchronized(realmManager.lock) {
            val realm = realmManager.open()
            realm.use { db ->
                db.executeTransaction {
                    // Retrieve the existing SdkConfigData object
                    var config = realm.where(SdkConfigData::class.java).equalTo("id", 1L).findFirst()

                    // If no object exists, create a new one
                    if (config == null) {
                        config = realm.createObject(SdkConfigData::class.java, 1L)
                    }

                    config!!.isDetectSharedBeacon = data.enableDetectSharedBeacon == 1
                    config.isSecurityMode = data.enableSecurityMode == 1
                    config.isAgreementNotRequired = data.agreementNotRequired == 1
                    config.scanInterval = data.scanInterval
                    config.scanDuration = data.scanDuration
                    config.correctImm = data.correctImm
                    config.correctNear = data.correctNear
                    config.scan_by_distance_interval = data.scanByDistanceInterval
                    config.disableRealtimeSendlogs = data.disableRealtimeSendLogs == 1
                    config.locationLogInterval =
                        if (data.locationLogInterval > 0) data.locationLogInterval else 300
                    config.getStatusInterval =
                        if (data.getStatusInterval > 0) data.getStatusInterval else 600
                    config.geofenceInterval =
                        if (data.geoFenceInterval > 0) data.geoFenceInterval else 5
                    config.geofenceDuration =
                        if (data.geoFenceDuration > 0) data.geoFenceDuration else 300
                    config.maxNumberOfLogs = data.maxNumberOfLogs
                    config.disableLocationOnExitLog = data.disableLocationOnExitLog == 1

                    config.bleScanMode = data.bleScanMode
                    config.locationPriority = data.locationPriority
                    config.locationIntervalMillis = data.locationIntervalMillis
                    config.locationFastestIntervalMillis = data.locationFastestIntervalMillis
                    // Keeps the cache in step with what this transaction writes.
                    cache = config.convert()
                }
            }
        }
    }

    companion object {
        const val TAG = "SdkConfigDao"

        private var instance: SdkConfigDao? = null
        /**
         * Creates the instance lazily on first call, checking again inside the lock so that two
         * threads racing here build only one.
         */
        internal fun getInstance(): SdkConfigDao {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = SdkConfigDao()
                    }
                }
            }
            return instance!!
        }
    }
}
