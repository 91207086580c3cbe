/*
 * A Realm migration step, applied to the schema as a function, that adds four optional fields (two
 * Int, two String) to the Connection class, and only when that class exists.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrateStep11 : (RealmSchema) -> Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            // If the schema has no Connection class, this migration changes nothing.
            schema["Connection"]?.also {
                it
                    .addOptionalField("investigationEngineVersion", Int::class.java)
                    .addOptionalField("investigationCategory", String::class.java)
                    .addOptionalField("investigationMessage", String::class.java)
                    .addOptionalField("sdkVersion", Int::class.java)
            }
        }
    }
}
