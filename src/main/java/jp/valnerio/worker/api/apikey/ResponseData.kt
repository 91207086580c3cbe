/*
 * Holds one JSON response from the API key endpoint, with each Gson @SerializedName key mapped to
 * a Kotlin property.
 */
package jp.valnerio.worker.api.apikey

import com.google.gson.annotations.SerializedName

data class ResponseData(
        @SerializedName("userdevice_id") val userDeviceId: Long?,
        @SerializedName("enable_security_mode") val enableSecurityMode: Int,
        @SerializedName("enable_detect_shared_beacon") val enableDetectSharedBeacon: Int,
        @SerializedName("scan_interval") val scanInterval: Int,
        @SerializedName("scan_duration") val scanDuration: Int,
        @SerializedName("agreement_not_required") val agreementNotRequired: Int,
        @SerializedName("correct_imm") val correctImm: Double,
        @SerializedName("correct_near") val correctNear: Double,

        @SerializedName("locationlog_interval") val locationLogInterval: Int,
        @SerializedName("location_activitytype") val locationActivityType: Int,
        @SerializedName("location_distancefilter") val locationDistanceFilter: Int,
        @SerializedName("location_desiredaccuracy") val locationDesiredAccuracy: Int,
        @SerializedName("location_pauselocation") val locationPauseLocation: Int,
        @SerializedName("disable_behavior_log") val disableBehaviorLog: Int,
        @SerializedName("disable_bg_scanbeacon") val disableBgScanBeacon: Int,
        @SerializedName("disable_realtime_sendlogs") val disableRealtimeSendLogs: Int,
        @SerializedName("scan_by_distance_interval") val scanByDistanceInterval: Long,
        @SerializedName("get_status_interval") val getStatusInterval: Int,
        @SerializedName("geofence_interval") val geoFenceInterval: Int,
        @SerializedName("geofence_duration") val geoFenceDuration: Int,
        @SerializedName("wakeup_mode") val wakeupMode: Int,
        @SerializedName("wakeup_region_radius") val wakeupRegionRadius: Double,
        @SerializedName("max_number_of_logs") val maxNumberOfLogs: Int,
        @SerializedName("disable_location_on_exitlog") val disableLocationOnExitLog: Int,
        // Android specific fields
        @SerializedName("android_ble_scan_mode") val bleScanMode: Int,
        @SerializedName("android_location_priority") val locationPriority: Int,
        @SerializedName("android_location_interval_millis") val locationIntervalMillis: Long,
        @SerializedName("android_location_fastest_interval_millis") val locationFastestIntervalMillis: Long
)
