/*
 * Upgrades the app's Realm schema step by step to version 33. At step 32 it copies the remaining
 * Connection and LocationHistory rows into the Room database, then drops those Realm classes.
 * Realm passes in the stored version, and the private overload walks steps 1 to 33 in ascending
 * order. A guard applies each step only when the stored version is below that step's number, so
 * one upgrade can run many steps in sequence. schemaVersion reuses the same walk with a null
 * realm, so no step runs and only the final number comes back.
 */
package jp.lorvizo.townwifi

import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute
import io.realm.RealmMigration
import io.realm.RealmObjectSchema
import io.realm.RealmSchema
import jp.lorvizo.townwifi.data.repository.ConnectionRepository
import jp.lorvizo.townwifi.data.repository.LocationHistoryRepository
import jp.lorvizo.townwifi.data.room.AppDatabase
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.model.LocationHistory
import jp.lorvizo.townwifi.ui.extensions.toDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import timber.log.Timber
import java.util.Date
import java.util.UUID
import javax.inject.Inject

/**
 * Realm のスキーマ移行
 *
 * @property connectionRepository Connection関連の保存先
 * @property locationHistoryRepository LocationHistory関連の保存先
 * @property database Connection/LocationHistory の記録先
 */
class Migration @Inject constructor(
    private val connectionRepository: ConnectionRepository,
    private val locationHistoryRepository: LocationHistoryRepository,
    private val database: AppDatabase
) : RealmMigration {

    /**
     * Evaluates to 33, the value returned at the end of the step walk. Passing a null realm makes
     * every guard skip its step, so nothing is touched. The same walk therefore defines both the
     * target version and the steps, and adding a step means updating that return value.
     */
    val schemaVersion: Long
        get() = migrate(null, 0)

    /**
     * newVersion is ignored, and every step above oldVersion runs up to the last one defined. For
     * example, oldVersion 30 runs steps 31, 32 and 33.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        migrate(realm, oldVersion)
    }

    /**
     * Steps must stay in ascending order, because later steps assume the classes and fields left
     * by earlier ones. Step 5 creates Location and step 7 removes it again, so an upgrade from
     * version 4 or lower creates it and then drops it. Always returns 33, whether or not any step
     * ran.
     */
    private fun migrate(realm: DynamicRealm?, oldVersion: Long): Long {
        migrate(realm, oldVersion, 1L) {
            it.create("SlowWifi")
                .addField("bssid", String::class.java)
                .addField("ssid", String::class.java)
                .addField("lastCheckDate", Date::class.java)
            it.create("CompanyNotification").addField("id", Int::class.java)
                .addField("osName", String::class.java)
                .addField("linkUrl", String::class.java)
                .addField("title", String::class.java)
                .addField("locale", String::class.java)
                .addField("updatedAt", String::class.java)
                .addField("createdAt", String::class.java)
                .addField("deletedAt", String::class.java)
                .addField("wifiId", Int::class.java)
                .addField("imageUrl", String::class.java)
        }
        migrate(realm, oldVersion, 2L) {
            it.get("CompanyNotification")?.apply {
            }
            MigrateStep2(it)
        }
        migrate(realm, oldVersion, 3L) {
            it.remove("HotSpot")
            it.remove("G2Spot")
            it.remove("RandomIdSpot")
            MigrateStep3(it)
        }
        migrate(realm, oldVersion, 4L) {
            it.remove("InternalSpot")
        }
        migrate(realm, oldVersion, 5L) {
            it.remove("GPS")

            // The safe call skips the change silently when no Spot class exists. The Connection
            // steps below use !! instead, which throws if that class is missing.
            it.get("Spot")?.removeField("type")
            it.get("Spot")?.removeField("location")
            it.create("Location")
                .addField("longitude", Double::class.java)
                .addField("latitude", Double::class.java)
        }
        migrate(realm, oldVersion, 6L) {
            it.remove("City")

            it.get("Spot")?.removeField("geohash")
        }
        migrate(realm, oldVersion, 7L) {
            it.remove("Location")
            it.remove("Operator")

            it.get("Spot")?.removeField("googleAPIId")
            it.get("Spot")?.removeField("address")
            it.get("Spot")?.removeField("phoneNumber")
            it.get("Spot")?.removeField("openingHoursAsText")
        }
        migrate(realm, oldVersion, 8L) {
            // addOptionalField also sets the new field to null on every existing row.
            it.get("Connection")!!.addOptionalField("secure", String::class.java)
            it.get("Connection")?.addIndex("secure")
        }
        migrate(realm, oldVersion, 9L) {
            it.get("Connection")!!.addOptionalField("commitStatus", Int::class.java)
            it.get("Connection")!!.addOptionalField("commitMemo", String::class.java)
            it.get("Connection")!!.addOptionalField("commitDate", Date::class.java)
            it.get("Connection")!!.addOptionalField("uploadedDate", Date::class.java)

            // Removing the field and adding it again replaces its old definition with an optional
            // Boolean. Any stored values are dropped, and every row reads null afterwards.
            it.get("Connection")?.removeField("tapped")
            it.get("Connection")!!.addOptionalField("tapped", Boolean::class.java)
        }
        migrate(realm, oldVersion, 10L) {
            it.get("Connection")?.let { connection ->
                connection.addOptionalField("signalStrength", Double::class.java)
            }
        }
        // Steps passed without parentheses are used directly as the (RealmSchema) -> Unit step.
        migrate(realm, oldVersion, 11L, MigrateStep11)
        // MigrateStep12(realm) is built on every call, before the guard checks the version,
        // including the schemaVersion call where realm is null. Only running it depends on the
        // guard.
        migrate(realm, oldVersion, 12L, MigrateStep12(realm))
        migrate(realm, oldVersion, 13L, MigrateStep13(realm))
        migrate(realm, oldVersion, 14L, MigrateStep14)
        migrate(realm, oldVersion, 15L, MigrateStep15)
        migrate(realm, oldVersion, 16L, MigrateStep16)
        migrate(realm, oldVersion, 17L, MigrateStep17)
        migrate(realm, oldVersion, 18L, MigrateStep18)
        migrate(realm, oldVersion, 19L, MigrateStep19)
        migrate(realm, oldVersion, 20L, MigrateStep20(realm))
        migrate(realm, oldVersion, 21L, MigrateStep21)
        migrate(realm, oldVersion, 22L, MigrateStep22)
        migrate(realm, oldVersion, 23L, MigrateStep23)
        migrate(realm, oldVersion, 24L) {
            it.get("Spot")?.removeField("estimatedRadius")
            MigrateStep24(it)
        }
        migrate(realm, oldVersion, 25L, MigrateStep25)
        migrate(realm, oldVersion, 26L, MigrateStep26)
        migrate(realm, oldVersion, 27L, MigrateStep27)
        migrate(realm, oldVersion, 28L, MigrateStep28)
        migrate(realm, oldVersion, 29L, MigrateStep29)
        migrate(realm, oldVersion, 30L, MigrateStep30)
        migrate(realm, oldVersion, 31L, MigrateStep31)
        migrate(realm, oldVersion, 32L) {
            val schema = it
            // The copy and the removal of the Realm classes happen inside one Room transaction. If
            // an insert throws, the transaction is not committed and the exception leaves migrate
            // before the classes are removed.
            database.runInTransaction {
                // Narrows realm to non-null for the flow builders. The guard only invokes steps
                // with a non-null realm.
                realm ?: return@runInTransaction

                // Realm に残っている Connection / LocationHistory を Room 側へ移す
                runBlocking {
                    connectionsFlow(realm).collect { connection ->
                        connectionRepository.insert(connection)
                    }
                    locationHistoriesFlow(realm).collect { history ->
                        locationHistoryRepository.insert(history)
                    }
                }
                // Removal must come after both collects, because the flows read these Realm tables
                // while they are being collected.
                schema.remove("Connection")
                schema.remove("ConnectionHistory")
                schema.remove("LocationHistory")
            }
        }
        migrate(realm, oldVersion, 33L, MigrateStep33)
        return 33L
    }

    // oldVersion が newVersion より古い場合だけ処理を実行する
    private fun migrate(realm: DynamicRealm?, oldVersion: Long, newVersion: Long, process: (RealmSchema) -> Unit) {
        // Both conditions must hold. The null check is what keeps schemaVersion from touching any
        // schema. The log shows the step as, for example, "4 -> 5" for step 5.
        if (oldVersion < newVersion && realm != null) {
            Timber.d("migrate schema version: ${newVersion - 1} -> $newVersion")
            process.invoke(realm.schema)
        }
    }

    /**
     * Maps each Realm Connection row to a Connection model as the flow is collected.
     * UUID.fromString throws on a localId that is not in UUID format, and that exception stops the
     * whole migration.
     */
    private fun connectionsFlow(realm: DynamicRealm): Flow<Connection> = flow {
        realm.where("Connection").findAll().forEach { connection ->
            val connectionId = connection.getString("localId").let { UUID.fromString(it) }
            // Missing build and SDK versions become 0, and a missing secure value becomes false.
            // tapped and the other optional measurements stay null.
            val appBuildVersion = getOptionalInt(connection, "appBuildVersion") ?: 0
            val sdkVersion = getOptionalInt(connection, "sdkVersion") ?: 0
            val ssid = connection.getString("ssid")
            val bssid = connection.getString("bssid")
            val secure = getOptionalBoolean(connection, "secure") ?: false
            val tapped = getOptionalBoolean(connection, "tapped")
            val signalStrength = getOptionalDouble(connection, "signalStrength")
            // connectingAt is read as non-null, while connectedAt and disconnectedAt go through
            // getDateTime and become null when the cell is empty.
            val connectingAt = connection.getDate("connectingAt").toDateTime()
            val connectedAt = getDateTime(connection, "connectedAt")
            val disconnectedAt = getDateTime(connection, "disconnectedAt")
            val category = connection.getString("category")
            val message = connection.getString("message")
            val extra = connection.getString("extra")
            val authTime = getOptionalDouble(connection, "authTime")
            val bps = getOptionalDouble(connection, "bps")
            val currentTraffic = getOptionalLong(connection, "currentTraffic")
            // Non-positive totals are dropped. For example, 0 becomes null and 1500 stays 1500.
            val traffic = getOptionalLong(connection, "traffic")?.takeIf { 0 < it }
            val routerIp = connection.getString("routerIp")
            val longitude = getOptionalDouble(connection, "longitude")
            val latitude = getOptionalDouble(connection, "latitude")
            val horizontalAccuracy = getOptionalFloat(connection, "horizontalAccuracy")
            val altitude = getOptionalDouble(connection, "altitude")
            val verticalAccuracy = getOptionalFloat(connection, "verticalAccuracy")
            emit(
                Connection(
                    connectionId,
                    appBuildVersion,
                    sdkVersion,
                    ssid,
                    bssid,
                    secure,
                    tapped,
                    signalStrength,
                    connectingAt,
                    connectedAt,
                    disconnectedAt,
                    category,
                    message,
                    extra,
                    authTime,
                    bps,
                    currentTraffic,
                    traffic,
                    routerIp,
                    longitude,
                    latitude,
                    horizontalAccuracy,
                    altitude,
                    verticalAccuracy
                )
            )
        }
    }

    /**
     * Maps each Realm LocationHistory row to the model in query order. A null latitude or
     * longitude is stored as 0.0 rather than null, while the accuracy, altitude, speed and bearing
     * values keep null.
     */
    private fun locationHistoriesFlow(realm: DynamicRealm): Flow<LocationHistory> = flow {
        realm.where("LocationHistory").findAll().forEach { locationHistory ->
            emit(
                LocationHistory(
                    UUID.fromString(locationHistory.getString("localId")),
                    getOptionalDouble(locationHistory, "latitude") ?: 0.0,
                    getOptionalDouble(locationHistory, "longitude") ?: 0.0,
                    getOptionalFloat(locationHistory, "horizontalAccuracy"),
                    getOptionalDouble(locationHistory, "altitude"),
                    getOptionalFloat(locationHistory, "verticalAccuracy"),
                    getOptionalFloat(locationHistory, "speed"),
                    getOptionalFloat(locationHistory, "bearing"),
                    locationHistory.getDate("measuredAt").let { DateTime(it) }
                )
            )
        }
    }

    companion object {

        /**
         * Checks with contains first, so a class that is not in the schema is left alone instead
         * of being passed to remove.
         */
        fun RealmSchema.removeIfExists(name: String) {
            if (contains(name)) {
                remove(name)
            }
        }

        /**
         * Always adds REQUIRED and PRIMARY_KEY, followed by any extra attributes the caller
         * passes.
         */
        fun RealmObjectSchema.addPrimaryField(fieldName: String, fieldType: Class<*>, vararg attributes: FieldAttribute): RealmObjectSchema {
            return addField(fieldName, fieldType, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY, *attributes)
        }

        fun RealmObjectSchema.addRequiredField(fieldName: String, fieldType: Class<*>, vararg attributes: FieldAttribute): RealmObjectSchema {
            return addField(fieldName, fieldType, FieldAttribute.REQUIRED, *attributes)
        }

        /**
         * addField can create a required field, for example for a primitive class such as
         * Int::class.java. The isRequired branch makes it nullable, so the transform can then set
         * every existing row to null. The schema is returned for chaining.
         */
        fun RealmObjectSchema.addOptionalField(fieldName: String, fieldType: Class<*>, vararg attributes: FieldAttribute): RealmObjectSchema {
            addField(fieldName, fieldType, *attributes)
            if (isRequired(fieldName)) {
                setNullable(fieldName, true)
            }

            transform { it.setNull(fieldName) }
            return this
        }

        /**
         * Each optional reader checks isNull before calling the primitive getter, so an empty cell
         * comes back as Kotlin null.
         */
        private fun getOptionalBoolean(row: DynamicRealmObject, fieldName: String): Boolean? {
            return if (row.isNull(fieldName)) null else row.getBoolean(fieldName)
        }

        private fun getOptionalInt(row: DynamicRealmObject, fieldName: String): Int? {
            return if (row.isNull(fieldName)) null else row.getInt(fieldName)
        }

        private fun getOptionalLong(row: DynamicRealmObject, fieldName: String): Long? {
            return if (row.isNull(fieldName)) null else row.getLong(fieldName)
        }

        private fun getOptionalFloat(row: DynamicRealmObject, fieldName: String): Float? {
            return if (row.isNull(fieldName)) null else row.getFloat(fieldName)
        }

        private fun getOptionalDouble(row: DynamicRealmObject, fieldName: String): Double? {
            return if (row.isNull(fieldName)) null else row.getDouble(fieldName)
        }

        /**
         * A null date yields null here, without calling toDateTime.
         */
        private fun getDateTime(row: DynamicRealmObject, fieldName: String): DateTime? =
            row.getDate(fieldName)?.toDateTime()
    }
}
