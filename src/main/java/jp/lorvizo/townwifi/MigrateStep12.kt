/*
 * Reshapes the stored schema for one migration step: it creates a Tag class, swaps four Wifi
 * fields for five new ones, including a list of Tag, and then deletes every Wifi row through the
 * DynamicRealm. That DynamicRealm must not be null.
 */
package jp.lorvizo.townwifi

import io.realm.DynamicRealm
import io.realm.RealmSchema
import java.util.Date

class MigrateStep12 (private val realm: DynamicRealm?) : (RealmSchema) -> Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            // Tag is created first because the Wifi tags list below takes this schema as its
            // element type.
            val tagRealmSchema = schema.create("Tag")
                .addPrimaryField("id", Int::class.java)
                .addRequiredField("name", String::class.java)
                .addOptionalField("parentId", Int::class.java)
                .addOptionalField("createdAt", Date::class.java)
                .addOptionalField("updatedAt", Date::class.java)

            // If Wifi is absent, the field changes are skipped.
            schema["Wifi"]?.also {
                it.removeField("type")
                it.removeField("externalId")
                it.removeField("accessPointCount")
                it.removeField("kind")
                it
                    .addOptionalField("category", String::class.java)
                    .addOptionalField("priority", Int::class.java)
                    .addRequiredField("recommended", Boolean::class.java)
                    .addRequiredField("sdkVersion", Int::class.java)
                    .addRealmListField("tags", tagRealmSchema)
            }

            // All Wifi rows are removed after the reshape, so none keep the values given to the
            // new required fields.
            realm!!.where("Wifi").findAll().deleteAllFromRealm()
        }
    }
}
