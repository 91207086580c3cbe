/*
 * Creates the SuggestionState class. It adds no primary field, so nothing is keyed on ssid.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema
import java.util.Date

object MigrateStep29 : (RealmSchema)->Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            schema.create("SuggestionState").run {
                // The ssid String and the generation Int are required, while bssid, passphrase and
                // disabledAt may be null.
                addRequiredField("ssid", String::class.java)
                    .addOptionalField("bssid", String::class.java)
                    .addOptionalField("passphrase", String::class.java)
                    .addOptionalField("disabledAt", Date::class.java)
                    .addRequiredField("generation", Int::class.java)
            }
        }
    }
}
