package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrateStep15 : (RealmSchema) -> Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            // Throws if Tag is missing. Tag is created in MigrateStep12.
            schema["Tag"]!!.also {
                it
                    .addOptionalField("code", String::class.java)
            }
        }
    }
}
