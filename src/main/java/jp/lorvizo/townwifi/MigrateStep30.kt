/*
 * Drops SmsCode and DebugTrackEvent through the removeIfExists helper instead of a plain
 * schema.remove.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrateStep30 : (RealmSchema)->Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            schema.removeIfExists("SmsCode")
            schema.removeIfExists("DebugTrackEvent")
        }
    }
}
