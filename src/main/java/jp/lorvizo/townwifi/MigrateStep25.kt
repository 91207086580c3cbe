/*
 * Creates the UserActiveDay class, whose only field is its primary String key.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrateStep25 : (RealmSchema)->Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            schema.create("UserActiveDay").run {
                addPrimaryField("key", String::class.java)
            }
        }
    }
}
