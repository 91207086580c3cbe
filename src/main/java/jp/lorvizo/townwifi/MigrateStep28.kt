/*
 * Creates DebugTrackEvent with required type, eventName and trackedAt fields. It declares no
 * primary field, and step 30 removes it.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema
import java.util.Date

object MigrateStep28 : (RealmSchema)->Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            schema.create("DebugTrackEvent").run {
                addRequiredField("type", String::class.java)
                    .addRequiredField("eventName", String::class.java)
                    .addRequiredField("trackedAt", Date::class.java)
            }
        }
    }
}
