/*
 * Gives Tag a children list, optional regionId and priority fields, and drops its timestamps and
 * parentId. It throws if Tag is absent.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrateStep16 : (RealmSchema) -> Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            schema["Tag"]!!.also {
                // Tag is its own element type here.
                it.addRealmListField("children", it)
                    .addOptionalField("regionId", Int::class.java)
                    .addOptionalField("priority", Int::class.java)
                    .removeField("updatedAt")
                    .removeField("createdAt")
                    .removeField("parentId")
            }
        }
    }
}
