/*
 * Creates SmsCode, keyed by an Int id with a required code String; step 30 removes this class.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrateStep3 : (RealmSchema)->Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            schema.create("SmsCode").run {
                addPrimaryField("id", Int::class.java)
                    .addRequiredField("code", String::class.java)
            }
        }
    }
}
