package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrateStep14 : (RealmSchema) -> Unit {
    override fun invoke(schema: RealmSchema) {
        // Run after MigrateStep13, which moves FavoriteWifi's priority-0 rows into
        // WifiControl before this class and its data are dropped.
        schema.remove("FavoriteWifi")
    }
}
