/*
 * Removes BssidBlacklist and WifiLimit, the classes created by steps 26 and 27.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrateStep31 : (RealmSchema)->Unit {
    override fun invoke(schema: RealmSchema) {
        schema.remove("BssidBlacklist")
        schema.remove("WifiLimit")
    }
}
