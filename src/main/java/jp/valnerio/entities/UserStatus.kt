/*
 * Persists one Realm record of the device's tracking state: its last reported position and
 * accuracy, timestamps for location requests, scans, checks, log sends and geofence starts, beacon
 * list and masking settings, the last SDK version and a send-log error count. The object is read
 * and written through Realm, and convert() turns it into a LocalUserStatus carrying the same
 * values.
 */
package jp.valnerio.entities

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

import jp.valnerio.entities.local.LocalUserStatus

/**
 * Realm needs the class to be open and to have a no-argument constructor, which the default values
 * supply. With _id defaulting to 1 as the primary key, every record built without an explicit id
 * targets the same row.
 */
@RealmClass
open class UserStatus(@PrimaryKey var _id: Int = 1, //直近の端末の緯度経度
                      var last_lon: Double = -1.0, var last_lat: Double = -1.0, var last_alt:Double = -1.0, var last_accuracy:Float = 0.0f,
                      var location_time: Long = 0, var lange_id: Int = 0, var beacon_update_lon: Double = -1.0, var beacon_update_lat: Double = -1.0,
                      var last_location_request_time: Long = 0, var last_scan_start_time: Long = 0, var last_check_exit_time: Long = 0, var last_check_user_status_time: Long = 0,
                      var last_beacon_list_update_time: Long = 0, var user_status: Int = 0, var apikey_authorized: Int = 0, var last_verticalAccuracy: Float = 0.0f,
                      var last_send_logs_time: Long = 0, var location_distance_threshold: Double = 185.4, var mask_beacon_id: Int = 0, var mask_rssi: Int = 0,
                      var location_digits: Int = 0, @Required var attribute_params: String = "", var updating_beaconlist: Boolean = false, @Required var last_sdk_version: String = "", var last_geofence_start_time: Long = 0,
                      var sendlog_error_count: Int = 0): RealmObject() {
    /**
     * Builds the LocalUserStatus by passing each field by its own name, so the two types must keep
     * matching parameter names.
     */
    internal fun convert(): LocalUserStatus{
        // The last two arguments are unqualified, but they still resolve to this object's
        // properties, the same as the this-prefixed ones.
        return LocalUserStatus(_id = this._id, last_lon = this.last_lon, last_lat = this.last_lat, last_alt = this.last_alt, last_accuracy = this.last_accuracy,
                location_time = this.location_time, lange_id = this.lange_id, beacon_update_lon = this.beacon_update_lon, beacon_update_lat = this.beacon_update_lat,
                last_location_request_time = this.last_location_request_time, last_scan_start_time = this.last_scan_start_time, last_check_exit_time = this.last_check_exit_time,
                last_check_user_status_time = this.last_check_user_status_time, last_beacon_list_update_time = this.last_beacon_list_update_time, user_status = this.user_status,
                apikey_authorized = this.apikey_authorized, last_verticalAccuracy = this.last_verticalAccuracy, last_send_logs_time = this.last_send_logs_time,
                location_distance_threshold = this.location_distance_threshold, mask_beacon_id = this.mask_beacon_id, mask_rssi = this.mask_rssi,
                location_digits = this.location_digits, attribute_params = this.attribute_params, updating_beaconlist = this.updating_beaconlist,
                last_sdk_version = this.last_sdk_version, last_geofence_start_time = last_geofence_start_time, sendlog_error_count = sendlog_error_count)
    }
}
