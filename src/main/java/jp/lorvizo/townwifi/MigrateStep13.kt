/*
 * Adds the WifiControl and WifiHistory classes, gives Wifi a control link to WifiControl, and
 * turns some FavoriteWifi rows into WifiControl objects. It needs a non-null DynamicRealm and
 * existing Wifi and FavoriteWifi classes.
 */
package jp.lorvizo.townwifi

import io.realm.DynamicRealm
import io.realm.RealmSchema
import java.util.Date

class MigrateStep13(private val realm: DynamicRealm?) : (RealmSchema) -> Unit {
    override fun invoke(schema: RealmSchema) {
        with(Migration) {
            val wifiControlRealmSchema = schema.create("WifiControl")
                .addPrimaryField("ssid", String::class.java)
                .addRequiredField("controlTypeId", Int::class.java)

            // WifiHistory points at Wifi, so schema["Wifi"]!! throws here if Wifi is absent.
            schema.create("WifiHistory")
                .addRealmObjectField("wifi", schema["Wifi"]!!)
                .addOptionalField("ssid", String::class.java)
                .addRequiredField("createdAt", Date::class.java)

            schema["Wifi"]!!.also {
                it.addRealmObjectField("control", wifiControlRealmSchema)
            }

            // Favorites with priority 0 become WifiControl entries and are then deleted
            realm!!.where("FavoriteWifi")
                .equalTo("priority", 0)
                .findAll()
                .onEach {
                    // Each new object is keyed by the favorite's ssid, so two priority-0 favorites
                    // with the same ssid would clash on the primary key.
                    realm.createObject("WifiControl", it.getString("ssid")).setInt("controlTypeId", 2)
                }
                .deleteAllFromRealm()
        }
    }
}
