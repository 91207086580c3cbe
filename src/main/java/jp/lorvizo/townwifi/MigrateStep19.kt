/*
 * Removes the control link that MigrateStep13 added to Wifi, and throws if Wifi is absent.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema

object MigrateStep19 : (RealmSchema) -> Unit {
    override fun invoke(schema: RealmSchema) {
        schema["Wifi"]!!.also {
            it.removeField("control")
        }
    }
}
