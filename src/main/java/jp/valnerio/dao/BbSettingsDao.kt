/*
 * Stores and reads a single settings record with id 1 through a Realm-backed manager, and keeps a
 * converted LocalBbSettings copy in a volatile cache. Reads return the cache when it is set;
 * otherwise they load the record under the manager's lock, convert it and cache the result. Writes
 * run in a transaction under the same lock, create record 1 if it is missing, apply only the
 * non-null arguments, and refresh the cache.
 */
package jp.valnerio.dao

import jp.valnerio.entities.BbSettings
import jp.valnerio.entities.local.LocalBbSettings
import jp.valnerio.manager.database.RealmManager

internal class BbSettingsDao private constructor() {

    companion object {
        const val TAG = "BbSettingsDao"
        private var instance: BbSettingsDao? = null
        /**
         * Lazy creation with a second check inside synchronized, so the lock is skipped once an
         * instance exists.
         */
        internal fun getInstance(): BbSettingsDao {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = BbSettingsDao()
                    }
                }
            }
            return instance!!
        }
    }

    private val realmManager = RealmManager.getInstance()

    /**
     * Volatile so that readers who return early without taking the lock see the value last stored
     * by a write.
     */
    @Volatile
    internal var cache: LocalBbSettings? = null

    internal fun getBbSettings(): LocalBbSettings {
        cache?.let {
            return it
        }
        synchronized(realmManager.lock) {
            realmManager.open().use {
                // When no record exists, an unsaved default BbSettings is converted and cached, so
                // no row is created here.
                val bbSettings = it.where(BbSettings::class.java)
                    .equalTo("id", 1)
                    .findFirst() ?: BbSettings()
                cache = bbSettings.convert()
                return cache!!
            }
        }
    }

    /**
     * A null argument leaves its field unchanged: setBbSettings(userId = 5) updates only userId.
     */
    internal fun setBbSettings(
        userId: Long? = null,
        apiKey: String? = null,
        agreementTimestamp: Long? = null,
        extra1: String? = null,
        extra2: String? = null
    ) {
        synchronized(realmManager.lock) {
            realmManager.open().use {
                it.executeTransaction { realm ->

                    var bbSettings = realm.where(BbSettings::class.java).equalTo("id", 1).findFirst()
                    if (bbSettings == null) {
                        bbSettings = realm.createObject(BbSettings::class.java, 1)
                    }

                    userId?.let {
                        bbSettings.userId = it
                    }
                    // An empty apiKey is treated like null, so this method cannot clear a stored
                    // key.
                    if (apiKey != null && apiKey.isNotEmpty()) {
                        bbSettings.apiKey = apiKey
                    }
                    agreementTimestamp?.let {
                        bbSettings.agreementTimeStamp = it
                    }
                    extra1?.let {
                        bbSettings.extra1 = it
                    }
                    extra2?.let {
                        bbSettings.extra2 = it
                    }

                    // Update cache.
                    cache = bbSettings.convert()
                }
            }
        }
    }
}
