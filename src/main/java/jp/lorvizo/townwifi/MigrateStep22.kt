/*
 * Adds an optional routerIp String to Connection, and does nothing when that class is absent.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrateStep22 : (RealmSchema)->Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            // The safe call skips the change when the schema has no Connection class.
            schema["Connection"]?.run {
                addOptionalField("routerIp", String::class.java)
            }
        }
    }
}
