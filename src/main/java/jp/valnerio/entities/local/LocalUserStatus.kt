package jp.valnerio.entities.local

/**
 * Userの状態データ。
 */
data class LocalUserStatus (
    val _id: Int,

    val last_lon: Double,
    val last_lat: Double,
    val last_alt: Double,
    val last_accuracy: Float,
    val location_time: Long,
    val lange_id: Int,

    val beacon_update_lon: Double,
    val beacon_update_lat: Double,

    val last_location_request_time: Long,
    val last_scan_start_time: Long,
    val last_check_exit_time: Long,
    val last_check_user_status_time: Long,
    val last_beacon_list_update_time: Long,

    val user_status: Int,
    val apikey_authorized: Int,

    val last_verticalAccuracy: Float,
    val last_send_logs_time: Long,

    val location_distance_threshold: Double,
    val mask_beacon_id: Int,
    val mask_rssi: Int,

    val location_digits: Int,
    val attribute_params: String,

    val updating_beaconlist: Boolean,
    val last_sdk_version: String,
    val last_geofence_start_time: Long,
    val sendlog_error_count: Int
)
