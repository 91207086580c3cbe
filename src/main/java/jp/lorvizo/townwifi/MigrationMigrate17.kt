package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrationMigrate17 : (RealmSchema) -> Unit {
    override fun invoke(schema: RealmSchema) {
        // Drops the class created in MigrationMigrate2, along with all its rows.
        schema.remove("BlacklistWifi")
    }
}
