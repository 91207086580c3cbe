package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrateStep17 : (RealmSchema) -> Unit {
    override fun invoke(schema: RealmSchema) {
        // Drops the class created in MigrateStep2, along with all its rows.
        schema.remove("BlacklistWifi")
    }
}
