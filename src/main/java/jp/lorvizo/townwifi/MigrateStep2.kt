/*
 * Creates the CompanyBssid, BlacklistWifi, Connection and AppLogEvent classes, reworks
 * CompanyNotification if it exists, and removes four older classes. CompanyBssid is built first so
 * that CompanyNotification can gain a bssids list of it. If CompanyNotification is missing, the
 * null-safe calls skip its changes instead of failing. Unlike the steps that take a DynamicRealm,
 * this step only changes the schema and reads or writes no rows.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema
import java.util.Date

object MigrateStep2 : (RealmSchema) -> Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            // This schema is kept in a variable because the bssids list below uses it as its
            // element type.
            val schemaCompanyBssid =
                schema.create("CompanyBssid").addRequiredField("bssid", String::class.java)

            // This is null when CompanyNotification does not exist, and then both this block and
            // the field rework further down do nothing.
            val schemaCompanyNotification = schema["CompanyNotification"]?.also {
                it.addRealmListField("bssids", schemaCompanyBssid)
            }

            // Because ssid is the primary key, each ssid can appear in at most one BlacklistWifi
            // row.
            schema.create("BlacklistWifi")
                .addPrimaryField("ssid", String::class.java)
                .addRequiredField("expiredAt", Date::class.java)

            // Existing notification rows lose the values of the six removed fields. Because seenAt
            // is optional, those rows can carry no value for it.
            schemaCompanyNotification?.also {
                it.removeField("osName")
                    .removeField("locale")
                    .removeField("linkUrl")
                    .removeField("createdAt")
                    .removeField("updatedAt")
                    .removeField("deletedAt")
                    .addOptionalField("seenAt", Date::class.java)
            }

            // Connection is a new class, so no existing rows need values for its many required
            // fields. Its primary key is the String localId.
            schema.create("Connection")
                .addPrimaryField("localId", String::class.java)
                .addRequiredField("appBuildVersion", Int::class.java)
                .addRequiredField("ssid", String::class.java)
                .addRequiredField("bssid", String::class.java)
                .addRequiredField("secure", Boolean::class.java)
                .addRequiredField("status", String::class.java)
                .addRequiredField("connectingAt", Date::class.java)
                .addOptionalField("connectedAt", Date::class.java)
                .addOptionalField("disconnectedAt", Date::class.java)
                .addRequiredField("traffic", Long::class.java)
                .addOptionalField("longitude", Double::class.java)
                .addOptionalField("latitude", Double::class.java)
                .addOptionalField("bps", Double::class.java)
                .addRequiredField("category", String::class.java)
                .addOptionalField("message", String::class.java)
                .addOptionalField("extra", String::class.java)
                .addOptionalField("authTime", Double::class.java)
                .addRequiredField("createdAt", Date::class.java)
                .addRequiredField("updatedAt", Date::class.java)

            schema.create("AppLogEvent")
                .addRequiredField("level", Int::class.java)
                .addRequiredField("occurredAt", Date::class.java)
                .addRequiredField("tag", String::class.java)
                .addRequiredField("message", String::class.java)

            // Removing a class drops all of its stored rows along with it.
            schema.remove("AppLog")
            schema.remove("AuthFailureLog")
            schema.remove("SlowWifi")
            schema.remove("BlacklistItem")
        }
    }
}
