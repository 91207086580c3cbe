/*
 * Adds linkUrl, a notificationsEnabled flag, a bssid and several timestamp fields to
 * CompanyNotification, and does nothing when that class is not in the schema.
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema
import java.util.Date

object CompanyNotificationMigration : (RealmSchema) -> Unit {
	override fun invoke(schema: RealmSchema) {
		with(Migration) {
			// ConnectionHistoryMigration later removes all of these fields except linkUrl and
			// deliveredAt.
			schema["CompanyNotification"]?.also { obj ->
				obj.addOptionalField("linkUrl", String::class.java)
				obj.addOptionalField("notificationsEnabled", Boolean::class.java)
				obj.addOptionalField("deliveredAt", Date::class.java)
				obj.addOptionalField("openedAt", Date::class.java)
				obj.addOptionalField("loadedAt", Date::class.java)
				obj.addOptionalField("deletedAt", Date::class.java)
				obj.addOptionalField("sentAt", Date::class.java)
				obj.addOptionalField("bssid", String::class.java)
			}
		}
	}
}
