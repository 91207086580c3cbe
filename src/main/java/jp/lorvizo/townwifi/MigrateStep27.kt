/*
 * Creates WifiLimit with one row for each Int wifiId; step 31 removes this class again.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema
import java.util.Date

object MigrateStep27 : (RealmSchema)->Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            schema.create("WifiLimit").run {
                // The counts, authKeepAlive and expiredAt are required; only succeededAt may be
                // null.
                addPrimaryField("wifiId", Int::class.java)
                    .addRequiredField("maxSuccessCount", Int::class.java)
                    .addRequiredField("successCount", Int::class.java)
                    .addRequiredField("authKeepAlive", Int::class.java)
                    .addOptionalField("succeededAt", Date::class.java)
                    .addRequiredField("expiredAt", Date::class.java)
            }
        }
    }
}
