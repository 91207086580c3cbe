package jp.valnerio.dao

import com.google.gson.Gson
import io.realm.Realm
import io.realm.RealmList
import jp.valnerio.entities.BeaconGroup
import jp.valnerio.entities.ContentSendSetting
import jp.valnerio.entities.Contents
import jp.valnerio.entities.GeofenceInfo
import jp.valnerio.entities.TargetBeaconInfo
import jp.valnerio.entities.UserGroup
import jp.valnerio.entities.local.LocalGeofenceInfo
import jp.valnerio.entities.local.LocalTargetBeaconInfo
import jp.valnerio.enumurate.BeaconEvent
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.worker.api.Content
import jp.valnerio.worker.api.Group
import jp.valnerio.worker.api.Usergroup
import jp.valnerio.worker.api.beacon.Beacon
import jp.valnerio.worker.api.beacon.Geofence
import java.util.Date

/**
 * The monitored places: target beacons, geofences, and the groups, user groups and contents tied
 * to them, as the beacon list (get_monitoring_beacons) and wildcard beacon info give them.
 */
internal class GeoDao private constructor() {
    private val realmManager = RealmManager.getInstance()

    private fun <T> read(block: (realm: Realm) -> T): T =
        synchronized(realmManager.lock) { realmManager.open().use { realm -> block(realm) } }

    private fun write(block: (realm: Realm) -> Unit) =
        synchronized(realmManager.lock) { realmManager.open().use { realm -> realm.executeTransaction { block(it) } } }

    private fun ids(csv: String?): List<Long> =
        csv.orEmpty().split(",").mapNotNull { it.trim().toLongOrNull() }

    private fun contentsOf(realm: Realm, csv: String?): RealmList<Contents> {
        val list = RealmList<Contents>()
        ids(csv).forEach { id -> realm.where(Contents::class.java).equalTo("id", id).findFirst()?.let { list.add(it) } }
        return list
    }

    private fun groupsOf(realm: Realm, csv: String?): RealmList<BeaconGroup> {
        val list = RealmList<BeaconGroup>()
        ids(csv).forEach { id -> realm.where(BeaconGroup::class.java).equalTo("id", id).findFirst()?.let { list.add(it) } }
        return list
    }

    internal fun createContents(contents: List<Content>) = write { realm ->
        contents.forEach { c ->
            val row = realm.where(Contents::class.java).equalTo("id", c.contentId).findFirst()
                ?: realm.createObject(Contents::class.java, c.contentId)
            row.contentUrl = c.contentUrlAndroid
            row.contentRichUrl = c.contentRichUrlAndroid
            row.contentImageUrl = c.contentImgUrlAndroid
            row.contentTitle = c.contentTitle
            row.contentMessage = c.contentMsg
            row.contentThumbnailRect = c.contentThumbnailRectAndroid
            row.contentPopupInterval = c.contentPopupInterval
            row.contentPopupEvent = c.contentPopupEvent
            row.contentPubFrom = c.contentPubFrom
            row.contentPubTo = c.contentPubTo
            val settings = RealmList<ContentSendSetting>()
            c.contentSettings.orEmpty().forEach { s ->
                val setting = realm.where(ContentSendSetting::class.java).equalTo("id", s.contentSendSettingId).findFirst()
                    ?: realm.createObject(ContentSendSetting::class.java, s.contentSendSettingId)
                setting.popupDay = s.popupDay
                setting.popupStartTime = s.popupStartTime
                setting.popupEndTime = s.popupEndTime
                setting.isNopopNatlholiday = s.isNopopNatlholiday
                setting.nopopDate = s.nopopDate
                settings.add(setting)
            }
            row.sendSettings = settings
        }
    }

    /** User groups are replaced as a whole: each belongs to one group and is not keyed by its id. */
    internal fun createUserGroup(userGroups: List<Usergroup>) = write { realm ->
        realm.where(UserGroup::class.java).findAll().deleteAllFromRealm()
        userGroups.forEach { u ->
            realm.createObject(UserGroup::class.java).apply {
                id = u.usergroupId
                name = u.name
                extraInfo = u.extraInfo
                groupId = u.groupId
                contents = contentsOf(realm, u.contentIds)
            }
        }
    }

    internal fun createBeaconGroup(groups: List<Group>) = write { realm ->
        groups.forEach { g ->
            val row = realm.where(BeaconGroup::class.java).equalTo("id", g.groupId).findFirst()
                ?: realm.createObject(BeaconGroup::class.java, g.groupId)
            row.name = g.name
            row.type = g.groupType.toString()
            row.extraInfo = g.extraInfo
            row.contents = contentsOf(realm, g.contentIds)
            val userGroups = RealmList<UserGroup>()
            ids(g.usergroupIds).forEach { id ->
                realm.where(UserGroup::class.java).equalTo("id", id).equalTo("groupId", g.groupId).findFirst()
                    ?.let { userGroups.add(it) }
            }
            row.userGroups = userGroups
        }
    }

    /** Geofences are replaced as a whole; one kept from before keeps its notified state. */
    internal fun createGeofence(geofences: List<Geofence>) = write { realm ->
        val keep = geofences.map { it.geofenceId }.toSet()
        realm.where(GeofenceInfo::class.java).findAll().filter { it.id !in keep }.forEach { io.realm.RealmObject.deleteFromRealm(it) }
        geofences.forEach { g ->
            val row = realm.where(GeofenceInfo::class.java).equalTo("id", g.geofenceId).findFirst()
                ?: realm.createObject(GeofenceInfo::class.java, g.geofenceId)
            row.name = g.name
            row.latitude = g.latitude
            row.longitude = g.longitude
            row.altitude = g.altitude
            row.radius = g.radius
            row.groups = groupsOf(realm, g.groups)
        }
    }

    internal fun createBeacons(beacons: List<Beacon>) = write { realm ->
        beacons.forEach { b ->
            val row = realm.where(TargetBeaconInfo::class.java).equalTo("id", b.beaconId).findFirst()
                ?: realm.createObject(TargetBeaconInfo::class.java, b.beaconId)
            row.wildCardId = b.wildcardId
            row.name = b.name
            row.uuid = b.uuid.lowercase()
            row.major = b.major
            row.minor = b.minor
            row.address = b.address
            row.longitude = b.longitude
            row.latitude = b.latitude
            row.altitude = b.altitude
            row.proximity = b.proximity
            row.priority = b.priority
            row.targetBeacon = b.isTargetbeacon
            row.contentPopupNg = b.isPopupNg
            row.attributesJson = b.attributes?.let { Gson().toJson(it) } ?: ""
            row.groups = groupsOf(realm, b.groups)
        }
    }

    /** A beacon found through a wildcard: its info as get_wildcard_beaconinfo gave it. */
    internal fun createWildcardDetectedBeacon(
        uuid: String, major: Int, minor: Int, address: String, data: jp.valnerio.worker.api.wildcardbeacon.ResponseData,
    ) = write { realm ->
        val row = realm.where(TargetBeaconInfo::class.java).equalTo("id", data.beaconId).findFirst()
            ?: realm.createObject(TargetBeaconInfo::class.java, data.beaconId)
        row.name = data.name
        row.uuid = uuid.lowercase()
        row.major = major
        row.minor = minor
        row.address = address
        row.latitude = data.latitude
        row.longitude = data.longitude
        row.altitude = data.altitude
        row.proximity = data.proximity
        row.attributesJson = data.attributes?.let { Gson().toJson(it) } ?: ""
        row.groups = groupsOf(realm, data.groupIds)
        row.wildcardDetected = true
        row.lastDetected = Date()
    }

    internal val beaconCount: Long
        get() = read { it.where(TargetBeaconInfo::class.java).count() }

    internal fun getBeacon(beaconId: Long): LocalTargetBeaconInfo? =
        read { it.where(TargetBeaconInfo::class.java).equalTo("id", beaconId).findFirst()?.convert() }

    /**
     * The target beacon with this uuid, major and minor (and address, where the list gives one);
     * of several, the one nearest to the last location.
     */
    internal fun findBeacon(uuid: String, major: Int, minor: Int, address: String, lastLat: Double, lastLon: Double): LocalTargetBeaconInfo? =
        read { realm ->
            realm.where(TargetBeaconInfo::class.java).equalTo("uuid", uuid.lowercase()).equalTo("major", major).equalTo("minor", minor)
                .findAll()
                .filter { it.address.isEmpty() || it.address.equals(address, ignoreCase = true) }
                .minByOrNull { (it.latitude - lastLat) * (it.latitude - lastLat) + (it.longitude - lastLon) * (it.longitude - lastLon) }
                ?.convert()
        }

    /** The wildcard entry (wildCardId set) for this uuid and major: any minor of it is asked about. */
    internal fun findWildcardBeacon(uuid: String, major: Int): LocalTargetBeaconInfo? =
        read { realm ->
            realm.where(TargetBeaconInfo::class.java).equalTo("uuid", uuid.lowercase()).equalTo("major", major)
                .greaterThan("wildCardId", 0L).findFirst()?.convert()
        }

    internal fun findWildcardDetectedBeacon(): List<LocalTargetBeaconInfo> =
        read { realm -> realm.where(TargetBeaconInfo::class.java).equalTo("wildcardDetected", true).findAll().map { it.convert() } }

    internal fun updateBeaconLastDetected(beaconId: Long) = write { realm ->
        realm.where(TargetBeaconInfo::class.java).equalTo("id", beaconId).findFirst()?.lastDetected = Date()
    }

    internal fun deleteBeacon(beaconId: Long) = write { realm ->
        realm.where(TargetBeaconInfo::class.java).equalTo("id", beaconId).findAll().deleteAllFromRealm()
    }

    /** Deletes the beacons of the last beacon list; those found through a wildcard stay. */
    internal fun deleteNonDetectedBeacon() = write { realm ->
        realm.where(TargetBeaconInfo::class.java).equalTo("wildcardDetected", false).findAll().deleteAllFromRealm()
    }

    internal val allGeofence: List<LocalGeofenceInfo>
        get() = read { realm -> realm.where(GeofenceInfo::class.java).findAll().map { it.convert() } }

    internal fun getGeofence(geofenceId: Long): LocalGeofenceInfo? =
        read { it.where(GeofenceInfo::class.java).equalTo("id", geofenceId).findFirst()?.convert() }

    internal fun isNotifiedGeofenceEvent(geofenceId: Long, event: BeaconEvent): Boolean = read { realm ->
        val geofence = realm.where(GeofenceInfo::class.java).equalTo("id", geofenceId).findFirst()
        when (event) {
            BeaconEvent.ENTER -> geofence?.notifiedEnter ?: false
            BeaconEvent.EXIT -> geofence?.notifiedExit ?: false
            else -> false
        }
    }

    /** Sets what is given: whether enter/exit were notified, and when the device first entered/left. */
    internal fun updateGeofenceStatus(
        geofenceId: Long, notifiedEnter: Boolean?, notifiedExit: Boolean?, firstEnterTime: Long? = null, firstExitTime: Long? = null,
    ) = write { realm ->
        realm.where(GeofenceInfo::class.java).equalTo("id", geofenceId).findFirst()?.let {
            notifiedEnter?.let { v -> it.notifiedEnter = v }
            notifiedExit?.let { v -> it.notifiedExit = v }
            firstEnterTime?.let { v -> it.firstEnterTime = v }
            firstExitTime?.let { v -> it.firstExitTime = v }
        }
    }

    companion object {
        private var instance: GeoDao? = null

        internal fun getInstance(): GeoDao =
            instance ?: synchronized(this) { instance ?: GeoDao().also { instance = it } }
    }
}
