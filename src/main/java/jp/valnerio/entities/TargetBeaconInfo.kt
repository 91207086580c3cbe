/*
 * Holds one beacon record that Realm persists, with its identifiers, position, display settings
 * and linked groups. convert() copies every stored field into a LocalTargetBeaconInfo. It turns
 * each linked BeaconGroup into its local form through that group's own convert(), so the result no
 * longer refers to Realm objects.
 */
package jp.valnerio.entities

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required
import java.util.Date

import jp.valnerio.entities.local.LocalTargetBeaconInfo

@RealmClass
open class TargetBeaconInfo: RealmObject() {
    /**
     * Realm keeps at most one stored record for each id value.
     */
    @PrimaryKey
    var id: Long = 0
    var wildCardId: Long = 0
    @Required
    var name: String = ""
    @Required
    var uuid: String = ""
    var major: Int = 0
    var minor: Int = 0
    var longitude: Double = 0.0
    var latitude: Double = 0.0
    var altitude: Double = 0.0
    var groups = RealmList<BeaconGroup>()
    @Required
    var attributesJson : String = ""
    @Required
    var address: String = ""
    var proximity: Int = 0
    var priority: Int = 0
    var targetBeacon: Int = 0
    var contentPopupNg: Int = 0
    /**
     * This is the only nullable column here; null is passed through convert unchanged.
     */
    var lastDetected: Date? = null
    var wildcardDetected: Boolean = false

    internal fun convert(): LocalTargetBeaconInfo {
        return LocalTargetBeaconInfo(id= id,
                                     wildCardId= wildCardId,
                                     name= name,
                                     uuid= uuid,
                                     major= major,
                                     minor= minor,
                                     longitude = longitude,
                                     latitude= latitude,
                                     altitude = altitude,
                                     attributesJson = attributesJson,
                                     address= address,
                                     proximity = proximity,
                                     lastDetected = lastDetected,
                                     priority= priority,
                                     targetBeacon = targetBeacon,
                                     contentPopupNg = contentPopupNg,
                                     groups = groups.map                       {
                                        it.convert()
                                     },
                                     wildcardDetected = wildcardDetected
        )
    }


}
