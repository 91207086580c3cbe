package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrationMigrate14 : (RealmSchema) -> Unit {
    override fun invoke(schema: RealmSchema) {
        // Run after MigrationMigrate13, which moves FavoriteWifi's priority-0 rows into
        // WifiControl before this class and its data are dropped.
        schema.remove("FavoriteWifi")
    }
}
