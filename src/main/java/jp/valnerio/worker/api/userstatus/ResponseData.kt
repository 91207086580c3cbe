package jp.valnerio.worker.api.userstatus

import com.google.gson.annotations.SerializedName

/**
 * レスポンスデータ
 *
 * @property userStatus ユーザーステータス
 * @property enableSecurityMode セキュリティモード許可通知
 * @property enableDetectSharedBeacon 共有ビーコン検知許可通知
 * @property scanInterval Bluetooth-Scan-繰り返し間隔
 * @property scanDuration Bluetooth-Scan-実行時間
 * @property agreementNotRequired 同意規約確認遷移制御フラグ
 * @property correctImm IMMデータ補正値の設定
 * @property correctNear NEARデータ補正値の設定
 * @property locationLogInterval Location-Log-繰り返し間隔
 * @property locationActivityType Location-ActivityType
 * @property locationDistanceFilter Location-DistanceFilter
 * @property locationDesiredAccuracy Location-DesiredAccuracy
 * @property locationPauseLocation Location-PauseLocation
 * @property disableBgScanBeacon バックグランド時のビーコン取得停止制御
 * @property disableRealtimeSendLogs 即時ログ送信制限
 * @property scanByDistanceInterval 距離無効化設定
 * @property getStatusInterval ServerConfig-更新間隔
 * @property geoFenceInterval GEOFENCE-繰り返し間隔
 * @property geoFenceDuration GEOFENCE-実行持続時間
 * @property wakeupMode Wakeupモード設定
 * @property wakeupRegionRadius Wakeupリージョン半径設定
 * @property maxNumberOfLogs 最大ログ件数
 * @property disableLocationOnExitLog ExitLog時のLocation無効化設定
 * @property bleScanMode BLEスキャン設定
 * @property locationPriority 位置情報の優先度設定
 * @property locationIntervalMillis 位置情報更新間隔[ミリ秒]
 * @property locationFastestIntervalMillis 最短の位置情報更新間隔[ミリ秒]
 */
data class ResponseData(
    @SerializedName("user_status") val userStatus: Int,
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
    @SerializedName("android_ble_scan_mode") val bleScanMode: Int,
    @SerializedName("android_location_priority") val locationPriority: Int,
    @SerializedName("android_location_interval_millis") val locationIntervalMillis: Long,
    @SerializedName("android_location_fastest_interval_millis") val locationFastestIntervalMillis: Long,
)
