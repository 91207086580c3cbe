package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrationMigrate15 : (RealmSchema) -> Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            // Throws if Tag is missing. Tag is created in MigrationMigrate12.
            schema["Tag"]!!.also {
                it
                    .addOptionalField("code", String::class.java)
            }
        }
    }
}
