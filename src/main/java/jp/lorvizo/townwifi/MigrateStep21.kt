/*
 * Adds three classes to the schema: LocationHistory, keyed by a String localId with required
 * coordinates and time; ScannedNetwork, with four required fields; and ScanHistory.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema
import java.util.Date

/**
 * Implements (RealmSchema)->Unit, so the step can be called like a function, for example
 * MigrateStep21(schema).
 */
object MigrateStep21 : (RealmSchema)->Unit {
    override fun invoke(schema: RealmSchema) {
        // Makes Migration the receiver, so the field helpers called below can come from its
        // members.
        with(Migration) {
            schema.create("LocationHistory").run {
                addPrimaryField("localId", String::class.java)
                    .addRequiredField("latitude", Double::class.java)
                    .addRequiredField("longitude", Double::class.java)
                    .addOptionalField("horizontalAccuracy", Float::class.java)
                    .addOptionalField("altitude", Double::class.java)
                    .addOptionalField("verticalAccuracy", Float::class.java)
                    .addOptionalField("speed", Float::class.java)
                    .addOptionalField("bearing", Float::class.java)
                    .addRequiredField("measuredAt", Date::class.java)
            }
            // Declares no primary field, unlike the two other classes created here.
            schema.create("ScannedNetwork").run {
                addRequiredField("ssid", String::class.java)
                    .addRequiredField("bssid", String::class.java)
                    .addRequiredField("capabilities", String::class.java)
                    .addRequiredField("rssi", Int::class.java)
            }
            // ScanHistory links to the two schemas created above
            schema.create("ScanHistory").run {
                // Both lookups below use !!, so they throw NullPointerException if LocationHistory
                // and ScannedNetwork were not created first.
                addPrimaryField("localId", String::class.java)
                    .addRequiredField("scannedAt", Date::class.java)
                    .addRealmListField("scannedNetworks", schema["ScannedNetwork"]!!)
                    .addRealmObjectField("locationHistory", schema["LocationHistory"]!!)
            }
        }
    }
}
