/*
 * Retrofit interface for the wildcard beacon lookup, sent as a form-encoded POST. It carries the
 * API key, the detected beacon's identifiers and signal, the device's position and accuracy, and
 * device details. Each value goes under the short name in its Field annotation, such as lat or
 * acch. The returned Call has a body that Gson parses into ResponseBody.
 */
package jp.valnerio.worker.api.wildcardbeacon

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface WildcardBeaconService {
    @POST("/bbsdkapi/v1/get_wildcard_beaconinfo")
    @FormUrlEncoded
    fun getWildcardBeaconInfo(
        @Field("key") apiKey: String,
        @Field("uuid") uuid: String,
        @Field("major") major: Int,
        @Field("minor") minor: Int,
        @Field("rssi") rssi: Int,
        @Field("address") address: String,
        @Field("lat") latitude: Double,
        @Field("lng") longitude: Double,
        @Field("alt") altitude: Double,
        @Field("acch") accuracyHorizontal: Double,
        @Field("acca") accuracyAltitude: Double,
        @Field("timelag") timeLag: Int,
        @Field("detected_distance") detectedDistance: Double,
        @Field("userdevice_id") userDeviceId: Long,
        @Field("device") device: String,
        @Field("finder") finder: String
    ): Call<ResponseBody?>
}
