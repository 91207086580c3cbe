/*
 * Creates the FavoriteWifi class with ssid as its primary key and fields for priority and
 * networkId; ConnectionHistoryMigration later adds wifiId to it.
 */
package jp.lorvizo.townwifi

import io.realm.FieldAttribute
import io.realm.RealmSchema

object FavoriteWifiMigration : (RealmSchema) -> Unit {
	override fun invoke(schema: RealmSchema) {
		with(Migration) {
			schema.create("FavoriteWifi")
				.addField("ssid", String::class.java, FieldAttribute.PRIMARY_KEY)
				.addRequiredField("priority", Int::class.java)
				.addRequiredField("networkId", Int::class.java)
		}
	}
}
