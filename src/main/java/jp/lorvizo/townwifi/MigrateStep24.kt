/*
 * Adds optional horizontalAccuracy, altitude and verticalAccuracy fields to Connection; these use
 * the same types as the matching LocationHistory fields.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrateStep24 : (RealmSchema)->Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            // Unlike step 22, the !! throws NullPointerException when Connection is absent.
            schema["Connection"]!!.run {
                addOptionalField("horizontalAccuracy", Float::class.java)
                    .addOptionalField("altitude", Double::class.java)
                    .addOptionalField("verticalAccuracy", Float::class.java)
            }
        }
    }
}
