/*
 * Removes the AppLogEvent class with a plain schema.remove call.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrateStep33 : (RealmSchema)->Unit {
    override fun invoke(schema: RealmSchema) {
        schema.remove("AppLogEvent")
    }
}
