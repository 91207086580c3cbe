/*
 * Extends the schema for campaign tracking by adding timestamp fields to
 * DeliveredCompanyNotification and a currentTraffic field to Connection, then creating the
 * CampaignTracking class. The object is itself a (RealmSchema) -> Unit, so it is applied by
 * invoking it with the schema, and the field helpers come into scope through with(Migration).
 */
package jp.lorvizo.townwifi

import io.realm.RealmSchema
import java.util.Date

object CampaignTrackingMigration : (RealmSchema) -> Unit {
	override fun invoke(schema: RealmSchema) {
		with(Migration) {
			// DeliveredCompanyNotification is created by ConnectionHistoryMigration, so this
			// migration must run after that one; otherwise the lookup returns null and these
			// fields are silently skipped.
			schema["DeliveredCompanyNotification"]?.also { obj ->
				obj.addOptionalField("tappedAt", Date::class.java)
				obj.addOptionalField("closedAt", Date::class.java)
				obj.addOptionalField("updatedAt", Date::class.java)
			}

			schema["Connection"]?.also { obj ->
				obj.addOptionalField("currentTraffic", Long::class.java)
			}

			schema.create("CampaignTracking")
				.addPrimaryField("historyId", Long::class.java)
				.addOptionalField("wifiId", Int::class.java)
				.addOptionalField("viewable", Boolean::class.java)
				.addOptionalField("deliveredAt", Date::class.java)
				.addOptionalField("overwritten", Boolean::class.java)
				.addOptionalField("tappedAt", Date::class.java)
				.addOptionalField("deletedAt", Date::class.java)
				.addOptionalField("openedAt", Date::class.java)
				.addOptionalField("loadedAt", Date::class.java)
				.addOptionalField("closedAt", Date::class.java)
				.addOptionalField("sentAt", Date::class.java)
				.addOptionalField("updatedAt", Date::class.java)
		}
	}
}
