package jp.valnerio.worker.api.log

import com.google.gson.annotations.SerializedName

/**
 * Body of send_logs: the device and its settings, then the beacon, content and location logs.
 */
data class RequestBody(
    @SerializedName("app_id") val appId: String,
    @SerializedName("timestamp") val timeStamp: Long,
    @SerializedName("userdevice_id") val userId: Long,
    @SerializedName("adid") val adId: String,
    @SerializedName("manufacturer") val manufacturer: String,
    @SerializedName("model") val model: String,
    @SerializedName("os") val os: String,
    @SerializedName("sdk") val sdk: String,
    @SerializedName("language") val language: String,
    @SerializedName("country") val country: String,
    @SerializedName("terms_agreed") val termsAgreed: Int,
    @SerializedName("location_enabled") val locationEnabled: Int,
    @SerializedName("bluetooth_enabled") val bluetoothEnabled: Int,
    @SerializedName("notification_enabled") val notificationEnabled: Int,
    @SerializedName("extra1") val extra1: String,
    @SerializedName("extra2") val extra2: String,
    @SerializedName("beacon_logs") val beaconLogs: List<SendBeaconLog>,
    @SerializedName("content_logs") val contentLogs: List<SendContentLog>,
    @SerializedName("location_logs") val locationLogs: List<SendLocationLog>,
)
