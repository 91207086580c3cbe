package jp.valnerio.manager

import android.location.Location
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.entities.coordination.GroupInfo
import jp.valnerio.entities.coordination.UserGroupInfo
import jp.valnerio.enumurate.ResultStatusCode

/**
 * BbManager's delegate: told of the SDK's results and errors, of beacons (and geofences) entered
 * and left with the groups and contents to notify, and of location updates.
 */
interface IBbManager {
    fun notification(resultStatusCode: ResultStatusCode, message: String)

    fun didBeaconFound(
        beaconId: Long,
        rssi: Int,
        groups: List<GroupInfo>,
        userGroups: List<UserGroupInfo>,
        notifications: List<ContentInfo>,
        attributes: Map<String, String>,
    )

    fun didBeaconExit(
        beaconId: Long,
        groups: List<GroupInfo>,
        userGroups: List<UserGroupInfo>,
        notificationContents: List<ContentInfo>,
    )

    fun didUpdateLocations(location: Location)
}
