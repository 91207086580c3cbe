/*
 * Deletes ScanHistory, then ScannedNetwork; the LocationHistory class from step 21 is left in
 * place.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrateStep23 : (RealmSchema)->Unit {
    override fun invoke(schema: RealmSchema) {
        schema.remove("ScanHistory")
        schema.remove("ScannedNetwork")
    }
}
