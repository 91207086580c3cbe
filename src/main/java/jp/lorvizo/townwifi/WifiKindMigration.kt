/*
 * Adds a String kind field to the Wifi class, but only when that class exists.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema

object WifiKindMigration : (RealmSchema) -> Unit {
	override fun invoke(schema: RealmSchema) {
		with(Migration) {
			schema["Wifi"]?.also { obj ->
				obj.addOptionalField("kind", String::class.java)
			}
		}
	}
}
