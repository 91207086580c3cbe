/*
 * Declares a Retrofit endpoint that posts form fields to fetch monitoring beacons, returning a
 * Call the caller must execute or enqueue.
 */
package jp.valnerio.worker.api.beacon

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BeaconService {
    /**
     * Each argument is sent under its Field name, so longitude goes out as lng.
     */
    @FormUrlEncoded
    @POST("/bbsdkapi/v1/get_monitoring_beacons")
    fun getMonitoringBeacons(
        @Field("key") key: String,
        @Field("userdevice_id") userdeviceId: Long,
        @Field("lat") latitude: Double,
        @Field("lng") longitude: Double,
        @Field("range") range: Int,
        @Field("detect") detect: Int
    ): Call<ResponseBody>
}
