/*
 * Creates BssidBlacklist, keyed by the bssid String with a required expiredAt date; step 31
 * removes it again.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema
import java.util.Date

object MigrateStep26 : (RealmSchema)->Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            schema.create("BssidBlacklist").run {
                addPrimaryField("bssid", String::class.java)
                    .addRequiredField("expiredAt", Date::class.java)
            }
        }
    }
}
