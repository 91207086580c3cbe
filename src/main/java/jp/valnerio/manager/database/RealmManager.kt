/*
 * Opens and maintains the Realm database file "library.bb_db" at schema version 23. Two
 * configurations, built lazily and kept in the companion object, are shared by every method. The
 * default one upgrades older files step by step through the migration methods. The reset one
 * instead lets Realm delete the file when a migration would be needed. open() and isAvailable()
 * fall back from the default configuration to compaction or to the reset configuration when
 * opening fails. execute() is the serialized entry point that opens, uses and closes a Realm in
 * one call, and getInstance() hands out the single manager object.
 */
package jp.valnerio.manager.database

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.exceptions.RealmError
import jp.valnerio.dao.LogDao
import jp.valnerio.module.BbModule
import jp.valnerio.utils.LogUtil

class RealmManager {

    /**
     * Monitor used by execute(). Because the constructor is private and getInstance() returns one
     * shared object, every execute() call across threads contends on this same lock.
     */
    @JvmField
    val lock = Any()

    /**
     * Builds both configurations up front; any exception is printed and swallowed, leaving the
     * field null so the lazy checks in open(), isAvailable() and compactRealm() rebuild it later.
     */
    private constructor() {
        try {
            if (defaultConfig == null) {
                defaultConfig = createBbRealmConfiguration()
            }
            if (resetConfig == null) {
                resetConfig = createInitializeRealmConfiguration()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The caller owns the returned Realm and must close it. A RealmError triggers one compaction
     * and a second attempt with the default configuration. Any other exception switches to the
     * reset configuration, which can discard the file's data when the schema differs. A failure
     * inside either fallback is not caught and reaches the caller.
     */
    fun open(): Realm {
        val realm: Realm = try {
            if (defaultConfig == null) defaultConfig = createBbRealmConfiguration()
            Realm.getInstance(defaultConfig)
        } catch (e: RealmError) {
            LogUtil.d(TAG, "open() Realm.getInstance() RealmError:" + e)
            Realm.compactRealm(defaultConfig)
            Realm.getInstance(defaultConfig)
        } catch (e: Exception) {
            LogUtil.d(TAG, "open() Realm.getInstance() Exception:" + e)
            if (resetConfig == null) resetConfig = createInitializeRealmConfiguration()
            Realm.getInstance(resetConfig)
        }
        return realm
    }

    /**
     * Holds the lock for the whole open-use-close cycle, and use{} closes the Realm even when func
     * throws. Managed objects returned by func belong to a Realm that is already closed, so func
     * should return plain values or copies.
     */
    fun <T> execute(func: (Realm) -> T): T =
        synchronized(lock) {
            open().use { it: Realm -> func(it) }
        }

    /**
     * Same file name, version and module as the default configuration, but with no migration
     * block, so an outdated file is replaced by an empty one instead of being upgraded.
     */
    private fun createInitializeRealmConfiguration(): RealmConfiguration {
        val configuration = RealmConfiguration.Builder()
            .name("library.bb_db")
            .schemaVersion(DB_VERSION)
            .modules(BbModule())
            .deleteRealmIfMigrationNeeded()
            .build()
        return configuration
    }

    /**
     * Probes whether any Realm can be opened, following the same fallback order as open(). Every
     * retry failure is logged and swallowed instead of thrown. The result is true only when one of
     * the getInstance calls succeeded.
     */
    fun isAvailable(): Boolean {
        var realm: Realm? = null
        try {
            if (defaultConfig == null) {
                defaultConfig = createBbRealmConfiguration()
            }
            realm = Realm.getInstance(defaultConfig)
        } catch (e: RealmError) {
            LogUtil.d(TAG, "isAvailable() Realm.getInstance() RealmError:" + e)
            try {
                // Deleting log rows first lets the compaction that follows reclaim their space; if
                // reduceData throws, compaction and the retry are skipped and the method ends up
                // returning false.
                reduceData()
                Realm.compactRealm(defaultConfig)
                realm = Realm.getInstance(defaultConfig)
            } catch (e: RealmError) {
                LogUtil.d(TAG, "isAvailable() RETRY RealmError:" + e)
            } catch (e: Exception) {
                LogUtil.d(TAG, "isAvailable() RETRY Exception:" + e)
            }
        } catch (e: Exception) {
            LogUtil.d(TAG, "isAvailable() Realm.getInstance() Exception:" + e)
            if (resetConfig == null) {
                resetConfig = createInitializeRealmConfiguration()
            }
            try {
                realm = Realm.getInstance(resetConfig)
            } catch (e: RealmError) {
                LogUtil.d(TAG, "isAvailable() RETRY Realm.getInstance() RealmError:" + e)
            } catch (e: Exception) {
                LogUtil.d(TAG, "isAvailable() RETRY Realm.getInstance() Exception:" + e)
            }
        }
        // The probe instance is closed at once, so a true result only says that opening worked at
        // that moment.
        if (realm != null) {
            realm.close()
            return true
        }
        return false
    }

    /**
     * The Boolean returned by Realm.compactRealm is discarded, and exceptions are only logged, so
     * callers get no signal either way.
     */
    fun compactRealm() {
        if (defaultConfig == null) {
            defaultConfig = createBbRealmConfiguration()
        }
        try {
            Realm.compactRealm(defaultConfig)
        } catch (e: Exception) {
            LogUtil.d(TAG, "compactRealm() Exception:" + e)
        }
    }

    private fun reduceData() {
        // Current time in whole seconds, e.g. 12345678 ms becomes 12345; the same cutoff is passed
        // to all three log deletions.
        val nowSeconds = System.currentTimeMillis() / 1000
        val dao = LogDao.getInstance()
        dao.deleteBeaconLog(nowSeconds)
        dao.deleteContentsLog(nowSeconds)
        dao.deleteLocationLog(nowSeconds)
    }

    /**
     * Each step runs when the file's old version is below the step's number, in ascending order. A
     * file at version 20 therefore runs steps 21, 22 and 23, and a file at 1 runs all 22.
     * newVersion is not consulted.
     */
    fun createBbRealmConfiguration(): RealmConfiguration =
        RealmConfiguration.Builder()
            .name("library.bb_db")
            .schemaVersion(DB_VERSION)
            .migration { realm, oldVersion, newVersion ->
                if (oldVersion < 2) runMigrationVersion2(realm)
                if (oldVersion < 3) runMigrationVersion3(realm)
                if (oldVersion < 4) runMigrationVersion4(realm)
                if (oldVersion < 5) runMigrationVersion5(realm)
                if (oldVersion < 6) runMigrationVersion6(realm)
                if (oldVersion < 7) runMigrationVersion7(realm)
                if (oldVersion < 8) runMigrationVersion8(realm)
                if (oldVersion < 9) runMigrationVersion9(realm)
                if (oldVersion < 10) runMigrationVersion10(realm)
                if (oldVersion < 11) runMigrationVersion11(realm)
                if (oldVersion < 12) runMigrationVersion12(realm)
                if (oldVersion < 13) runMigrationVersion13(realm)
                if (oldVersion < 14) runMigrationVersion14(realm)
                if (oldVersion < 15) runMigrationVersion15(realm)
                if (oldVersion < 16) runMigrationVersion16(realm)
                if (oldVersion < 17) runMigrationVersion17(realm)
                if (oldVersion < 18) runMigrationVersion18(realm)
                if (oldVersion < 19) runMigrationVersion19(realm)
                if (oldVersion < 20) runMigrationVersion20(realm)
                if (oldVersion < 21) runMigrationVersion21(realm)
                if (oldVersion < 22) runMigrationVersion22(realm)
                // A new step added here is only reached if DB_VERSION in the companion is raised
                // to the same number.
                if (oldVersion < 23) runMigrationVersion23(realm)
            }
            .modules(BbModule())
            .build()

    private fun runMigrationVersion2(realm: DynamicRealm) {
        LogUtil.d(TAG, "Realm Migration v1 -> v2")
        // schema.get returns null for an absent class, and the ?. chains then skip the whole step
        // without error; String fields added this way are nullable until step 19 marks them
        // required.
        realm.schema.get("BbSettingsDao")
            ?.addField("extra1", String::class.java)
            ?.addField("extra2", String::class.java)
    }

    private fun runMigrationVersion3(realm: DynamicRealm) {
        LogUtil.d(TAG, "Realm Migration v2 -> v3")
        realm.schema.get("BeaconLog")
            ?.addField("groupIds", String::class.java)
    }

    private fun runMigrationVersion4(realm: DynamicRealm) {
        LogUtil.d(TAG, "Realm Migration v3 -> v4")
        realm.schema.get("BeaconLog")
            ?.addField("debug", String::class.java)
    }

    private fun runMigrationVersion5(realm: DynamicRealm) {
        LogUtil.d(TAG, "Realm Migration v4 -> v5")
        // Long::class.java in Kotlin is the primitive long, so the new column is non-nullable and
        // existing rows read 0.
        realm.schema.get("BeaconLog")
            ?.addField("wildcardBeaconId", Long::class.java)
    }

    /**
     * The rename must come first: UserGroup's "contents" list and later lookups of "Contents"
     * resolve the class by its new name and would find nothing under the old one.
     */
    private fun runMigrationVersion6(realm: DynamicRealm) {
        // Contentsへrename
        realm.schema.rename("GroupContents", "Contents")

        // userGroups
        realm.schema.create("UserGroup")
            ?.addField("id", Long::class.java, FieldAttribute.PRIMARY_KEY)
            ?.addField("name", String::class.java)
            ?.addField("extraInfo", String::class.java)
            ?.addRealmListField("contents", realm.schema.get("Contents"))

        val schema = realm.schema.get("BeaconGroup")
        schema?.addRealmListField("userGroups", realm.schema.get("UserGroup"))

        realm.schema.get("ContentsLog")
            ?.addField("userGroupId", Long::class.java)
    }

    /**
     * ContentSendSetting is created before Contents receives its sendSettings list, which needs
     * the class to exist; Holiday gets no primary key.
     */
    private fun runMigrationVersion7(realm: DynamicRealm) {
        // sendSettings
        realm.schema.create("ContentSendSetting")
            ?.addField("id", Long::class.java, FieldAttribute.PRIMARY_KEY)
            ?.addField("popupDay", String::class.java)
            ?.addField("popupStartTime", String::class.java)
            ?.addField("popupEndTime", String::class.java)
            ?.addField("isNopopNatlholiday", Int::class.java)
            ?.addField("nopopDate", String::class.java)

        realm.schema.create("Holiday")
            ?.addField("date", String::class.java)

        realm.schema.get("Contents")
            ?.addField("contentPubFrom", String::class.java)
            ?.addField("contentPubTo", String::class.java)
            ?.addRealmListField("sendSettings", realm.schema.get("ContentSendSetting"))
    }

    /**
     * Changes ContentsLog.contentsId from int to long in four ordered steps: add a temporary
     * column, copy each row's value (int 42 becomes long 42), drop the old column, rename.
     * Dropping before the copy would lose the values.
     */
    private fun runMigrationVersion8(realm: DynamicRealm) {
        LogUtil.d("BbUtil", "runMigrationVersion8")
        val schema = realm.schema.get("ContentsLog")
        schema?.addField("contentsId_tmp",Long::class.java)
        schema?.transform {
            it.setLong("contentsId_tmp", it.getInt("contentsId").toLong())
        }
        schema?.removeField("contentsId")
        schema?.renameField("contentsId_tmp", "contentsId")
    }

    /**
     * Adds a primitive int flag to UserStatus; existing rows read 0.
     */
    private fun runMigrationVersion9(realm: DynamicRealm) {
        realm.schema.get("UserStatus")
            ?.addField("apikey_authorized", Int::class.java)
    }

    /**
     * LocationLog is created with no primary key. All its numeric columns are primitives, and
     * timezone and debug are nullable strings until step 19.
     */
    private fun runMigrationVersion10(realm: DynamicRealm) {
        realm.schema.create("LocationLog")
            ?.addField("eventKind", Int::class.java)
            ?.addField("latitude", Double::class.java)
            ?.addField("longitude", Double::class.java)
            ?.addField("altitude", Double::class.java)
            ?.addField("acch", Float::class.java)
            ?.addField("acca", Float::class.java)
            ?.addField("locationDate", Long::class.java)
            ?.addField("localTime", Long::class.java)
            ?.addField("timezone", String::class.java)
            ?.addField("debug", String::class.java)

        // let keeps the UserStatus additions together under one null check.
        realm.schema.get("UserStatus")?.let {
            it.addField("last_verticalAccuracy", Float::class.java)
                ?.addField("last_send_logs_time", Long::class.java)
                ?.addField("location_distance_threshold", Double::class.java)
                ?.addField("updating_beaconlist", Boolean::class.java)
        }

        realm.schema.get("BeaconLog")
            ?.addField("detectedDistance", Float::class.java)

        realm.schema.get("CachedBeacon")
            ?.addField("verticalAccuracy", Float::class.java)
            ?.addField("timelag", Long::class.java)
            ?.addField("detectedDistance", Float::class.java)
    }

    /**
     * Adds beacon attribute fields and masking and precision settings to the existing classes.
     */
    private fun runMigrationVersion11(realm: DynamicRealm) {
        realm.schema
            .get("TargetBeaconInfo")
            ?.addField("altitude", Double::class.java)
            ?.addField("attributesJson", String::class.java)

        realm.schema.get("UserStatus")
            ?.addField("mask_beacon_id", Int::class.java)
            ?.addField("mask_rssi", Int::class.java)
            ?.addField("location_digits", Int::class.java)
            ?.addField("attribute_params", String::class.java)
    }

    /**
     * thumbnailUrl is dropped and its data is not copied into the new columns. The transform gives
     * every existing Contents row an empty string instead of null in both new fields.
     */
    private fun runMigrationVersion12(realm: DynamicRealm) {
        realm.schema
            .get("Contents")
            ?.addField("contentRichUrl", String::class.java)
            ?.addField("contentThumbnailRect", String::class.java)
            ?.removeField("thumbnailUrl")
            ?.transform  {
                // 既存データの空文字セット
                it.setString("contentRichUrl", "")
                it.setString("contentThumbnailRect", "")
            }

        // Both option classes use an Int primary key, unlike the Long keys used elsewhere.
        realm.schema.create("NotificationOption")
            ?.addField("id", Int::class.java, FieldAttribute.PRIMARY_KEY)
            ?.addField("smallIconResId", Int::class.java)

        realm.schema.create("RichPushUIOption")
            ?.addField("id", Int::class.java, FieldAttribute.PRIMARY_KEY)
            ?.addField("closeBGColor", String::class.java)
            ?.addField("closeTextColor", String::class.java)
            ?.addField("buttonTextSize", Int::class.java)

        realm.schema.get("UserStatus")
            ?.addField("last_sdk_version", String::class.java)
    }

    /**
     * Adds a nullable groupKey string to NotificationOption.
     */
    private fun runMigrationVersion13(realm: DynamicRealm) {
        realm.schema
            .get("NotificationOption")
            ?.addField("groupKey", String::class.java)
    }

    /**
     * CachedBeacon gains a primitive beaconId; existing rows read 0.
     */
    private fun runMigrationVersion14(realm: DynamicRealm) {
        realm.schema
            .get("CachedBeacon")
            ?.addField("beaconId", Long::class.java)
    }

    /**
     * Creates SdkConfigData, which steps 17, 18 and 21 extend, so this step must run before them.
     * It also converts TargetBeaconInfo.wildCardId from int to long with the same temporary-column
     * sequence as step 8.
     */
    private fun runMigrationVersion15(realm: DynamicRealm) {
        realm.schema.create("SdkConfigData")
            ?.addField("id", Long::class.java, FieldAttribute.PRIMARY_KEY)
            ?.addField("isSecurityMode", Boolean::class.java)
            ?.addField("isDetectSharedBeacon", Boolean::class.java)
            ?.addField("isTermsAgreed", Boolean::class.java)
            ?.addField("isAgreementNotRequired", Boolean::class.java)
            ?.addField("disableBehaviorLog", Boolean::class.java)
            ?.addField("scanDuration", Int::class.java)
            ?.addField("scanInterval", Int::class.java)
            ?.addField("locationLogInterval", Int::class.java)
            ?.addField("correctImm", Double::class.java)
            ?.addField("correctNear", Double::class.java)
            ?.addField("scan_by_distance_interval", Long::class.java)
            ?.addField("getStatusInterval", Int::class.java)
            ?.addField("disableRealtimeSendlogs", Boolean::class.java)

        val schema = realm.schema.get("TargetBeaconInfo")
        schema?.addField("wildCardId_tmp",Long::class.java)
        schema?.transform{
            it.setLong("wildCardId_tmp", it.getInt("wildCardId").toLong())
        }
        schema?.removeField("wildCardId")
        schema?.renameField("wildCardId_tmp", "wildCardId")
    }

    /**
     * Every UserGroup row is deleted before groupId is added and the primary key on id is removed,
     * so the class leaves this step empty.
     */
    private fun runMigrationVersion16(realm: DynamicRealm) {
        realm.delete("UserGroup")
        realm.schema.get("UserGroup")?.addField("groupId", Long::class.java)
            ?.removePrimaryKey()
    }

    /**
     * GeofenceInfo links to BeaconGroup, and the SdkConfigData fields rely on step 15 having
     * created that class.
     */
    private fun runMigrationVersion17(realm: DynamicRealm) {
        realm.schema.create("GeofenceInfo")
            ?.addField("id", Long::class.java, FieldAttribute.PRIMARY_KEY)
            ?.addField("name", String::class.java)
            ?.addField("longitude", Double::class.java)
            ?.addField("latitude", Double::class.java)
            ?.addField("altitude",Double::class.java)
            ?.addField("radius", Double::class.java)
            ?.addField("notifiedEnter",Boolean::class.java)
            ?.addField("notifiedExit", Boolean::class.java)
            ?.addField("firstEnterTime", Long::class.java)
            ?.addField("firstExitTime", Long::class.java)
            ?.addRealmListField("groups", realm.schema.get("BeaconGroup"))

        realm.schema.get("UserStatus")?.addField("last_geofence_start_time", Long::class.java)

        realm.schema.get("SdkConfigData")
            ?.addField("geofenceDuration", Int::class.java)
            ?.addField("geofenceInterval", Int::class.java)
    }

    /**
     * maxNumberOfLogs and sendlog_error_count are primitive ints, so existing rows start at 0.
     */
    private fun runMigrationVersion18(realm: DynamicRealm) {
        realm.schema.get("SdkConfigData")
            ?.addField("maxNumberOfLogs", Int::class.java)

        realm.schema.get("UserStatus")
            ?.addField("sendlog_error_count", Int::class.java)
    }

    /**
     * Marks string fields added across earlier steps as non-nullable. It relies on every earlier
     * step having run, because each named field must already exist in its class.
     */
    private fun runMigrationVersion19(realm: DynamicRealm) {
        realm.schema.get("BbSettingsDao")
            ?.setRequired("apiKey", true)
            ?.setRequired("extra1", true)
            ?.setRequired("extra2", true)

        realm.schema.get("BeaconGroup")
            ?.setRequired("name", true)
            ?.setRequired("type", true)
            ?.setRequired("extraInfo", true)

        realm.schema.get("BeaconLog")
            ?.setRequired("uuid", true)
            ?.setRequired("address", true)
            ?.setRequired("timezone", true)
            ?.setRequired("groupIds", true)
            ?.setRequired("debug", true)

        realm.schema.get("ContentSendSetting")
            ?.setRequired("popupDay", true)
            ?.setRequired("popupStartTime", true)
            ?.setRequired("popupEndTime", true)
            ?.setRequired("nopopDate", true)

        realm.schema.get("Contents")
            ?.setRequired("contentUrl", true)
            ?.setRequired("contentRichUrl", true)
            ?.setRequired("contentImageUrl", true)
            ?.setRequired("contentTitle", true)
            ?.setRequired("contentMessage", true)
            ?.setRequired("contentThumbnailRect", true)
            ?.setRequired("contentPubFrom", true)
            ?.setRequired("contentPubTo", true)

        realm.schema.get("ContentsLog")
            ?.setRequired("timezone", true)

        realm.schema.get("GeofenceInfo")
            ?.setRequired("name", true)

        realm.schema.get("Holiday")
            ?.setRequired("date", true)

        realm.schema.get("LocationLog")
            ?.setRequired("timezone", true)
            ?.setRequired("debug", true)

        realm.schema.get("NotificationOption")
            ?.setRequired("groupKey", true)

        realm.schema.get("RichPushUIOption")
            ?.setRequired("closeBGColor", true)
            ?.setRequired("closeTextColor", true)

        realm.schema.get("TargetBeaconInfo")
            ?.setRequired("name", true)
            ?.setRequired("uuid", true)
            ?.setRequired("address", true)
            ?.setRequired("attributesJson", true)

        realm.schema.get("UserGroup")
            ?.setRequired("name", true)
            ?.setRequired("extraInfo", true)

        realm.schema.get("UserStatus")
            ?.setRequired("attribute_params", true)
            ?.setRequired("last_sdk_version", true)
    }

    /**
     * The rename keeps existing horizontal accuracy values. accuracyVertical is added as a
     * primitive float and then made nullable, so a missing reading can be stored as null.
     */
    private fun runMigrationVersion20(realm: DynamicRealm) {
        realm.schema.get("BeaconLog")
            ?.renameField("accuracy", "accuracyHorizontal")
            ?.addField("accuracyVertical", Float::class.java)
            ?.setNullable("accuracyVertical", true)
    }

    /**
     * Only the SdkConfigData row with id 1 receives the explicit defaults below; other rows, or a
     * file without that row, keep the primitive zero values. The intervals are in milliseconds:
     * 180000 is three minutes and 120000 is two.
     */
    private fun runMigrationVersion21(realm: DynamicRealm) {
        realm.schema.get("SdkConfigData")
            ?.addField("disableLocationOnExitLog", Boolean::class.java)
            ?.addField("bleScanMode", Int::class.java)
            ?.addField("locationPriority", Int::class.java)
            ?.addField("locationIntervalMillis", Long::class.java)
            ?.addField("locationFastestIntervalMillis", Long::class.java)

        // Default values for the existing settings row
        realm.where("SdkConfigData")
            .equalTo("id",1L).findFirst()
            ?.also { data ->
                data.set("bleScanMode", 0)
                data.set("locationPriority", 104)
                data.set("locationIntervalMillis", 180000)
                data.set("locationFastestIntervalMillis", 120000)
            }
    }

    /**
     * The location and accuracy columns are made nullable right after being added, while timeLag
     * stays a non-nullable long that reads 0.
     */
    private fun runMigrationVersion22(realm: DynamicRealm) {
        realm.schema.get("ContentsLog")
            ?.addField("latitude", Double::class.java)?.setNullable("latitude", true)
            ?.addField("longitude", Double::class.java)?.setNullable("longitude", true)
            ?.addField("altitude", Double::class.java)?.setNullable("altitude", true)
            ?.addField("accuracyHorizontal", Float::class.java)?.setNullable("accuracyHorizontal", true)
            ?.addField("accuracyVertical", Float::class.java)?.setNullable("accuracyVertical", true)
            ?.addField("timeLag", Long::class.java)
    }

    /**
     * Adds a primitive boolean to TargetBeaconInfo; existing rows read false.
     */
    private fun runMigrationVersion23(realm: DynamicRealm) {
        realm.schema
            .get("TargetBeaconInfo")
            ?.addField("wildcardDetected", Boolean::class.java)
    }

    companion object {
        const val TAG = "RealmManager"
        /**
         * Must equal the highest migration step in createBbRealmConfiguration, currently 23.
         */
        private const val DB_VERSION = 23L

        @Volatile
        private var instance: RealmManager? = null
        /**
         * Both configurations are null until first built, either by the constructor or by the lazy
         * checks in the other methods, and are shared by all callers.
         */
        private var defaultConfig: RealmConfiguration? = null
        private var resetConfig: RealmConfiguration? = null

        fun getInstance(): RealmManager {
            return instance ?: synchronized(this) {
                instance ?: RealmManager().also { instance = it }
            }
        }
    }
}
