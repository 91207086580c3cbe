/*
 * Replaces the updatedAt and sentAt fields of CampaignTracking with an optional ssid and a
 * required version. It then sets version to 1 on each row whose historyId belonged to a row with
 * no sentAt. It needs a non-null DynamicRealm.
 */
package jp.lorvizo.townwifi

import io.realm.DynamicRealm
import io.realm.RealmSchema
import timber.log.Timber

class MigrateStep20(private val realm: DynamicRealm?): (RealmSchema) -> Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            // Trackings not yet sent are collected before "sentAt" is dropped
            val historyIds = realm!!.where("CampaignTracking")
                .isNull("sentAt")
                .findAll()
                .map { it.getInt("historyId") }
                .toTypedArray()

            schema.get("CampaignTracking")!!
                .removeField("updatedAt")
                .removeField("sentAt")
                .addOptionalField("ssid", String::class.java)
                .addRequiredField("version", Int::class.java)

            // The match is by historyId, so any other row that shares a historyId with an unsent
            // row is also given version 1.
            realm.where("CampaignTracking").`in`("historyId", historyIds)
                .findAll()
                .forEach {
                    Timber.v("make dirty - tracking=${it}")
                    it.setInt("version", 1)
                }
        }
    }
}
