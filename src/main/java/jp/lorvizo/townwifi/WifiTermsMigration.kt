/*
 * Adds a String termsUrl field to the Wifi class, and skips this step when Wifi is absent.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema

object WifiTermsMigration : (RealmSchema) -> Unit {
	override fun invoke(schema: RealmSchema) {
		with(Migration) {
			schema["Wifi"]?.also { obj ->
				obj.addOptionalField("termsUrl", String::class.java)
			}
		}
	}
}
