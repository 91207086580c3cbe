/*
 * Creates ConnectionHistory, adds a wifiId field to FavoriteWifi and a tapped field to Connection,
 * strips delivery-related fields from CompanyNotification, and creates
 * DeliveredCompanyNotification to hold them. The field helpers come into scope through
 * with(Migration).
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema
import java.util.Date

object ConnectionHistoryMigration : (RealmSchema) -> Unit {
	override fun invoke(schema: RealmSchema) {
		with(Migration) {
			schema.create("ConnectionHistory")
				.addPrimaryField("ssid", String::class.java)
				.addRequiredField("updatedAt", Date::class.java)
				.addRequiredField("wifiId", Int::class.java)

			// A schema[...] lookup yields null for an absent class, so each of these edits is
			// skipped rather than failing when its class is missing.
			schema["FavoriteWifi"]?.also { obj ->
				obj.addOptionalField("wifiId", Int::class.java)
			}

			schema["Connection"]?.also { obj ->
				obj.addOptionalField("tapped", Boolean::class.java)
			}

			schema["CompanyNotification"]?.also { obj ->
				obj.removeField("notificationsEnabled")
				obj.removeField("openedAt")
				obj.removeField("loadedAt")
				obj.removeField("deletedAt")
				obj.removeField("sentAt")

				obj.removeField("bssid")
				obj.removeField("seenAt")
			}

			// Takes over the bssid, notificationsEnabled and timestamp fields removed above,
			// alongside an id field and a uuid.
			schema.create("DeliveredCompanyNotification")
				.addPrimaryField("uuid", String::class.java)
				.addRequiredField("id", Int::class.java)
				.addRequiredField("deliveredAt", Date::class.java)
				.addRequiredField("bssid", String::class.java)
				.addRequiredField("notificationsEnabled", Boolean::class.java)
				.addRequiredField("isOverwritten", Boolean::class.java)
				.addOptionalField("openedAt", Date::class.java)
				.addOptionalField("loadedAt", Date::class.java)
				.addOptionalField("deletedAt", Date::class.java)
				.addOptionalField("sentAt", Date::class.java)
		}
	}
}
