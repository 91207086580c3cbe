/*
 * Retrofit interface for the form-encoded POST that authenticates the API key. ApiKeyWorker runs
 * it synchronously with execute(), and Gson converts the reply into ResponseBody.
 */
package jp.valnerio.worker.api.apikey

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface ApiKeyService {

    @FormUrlEncoded
    @POST("/bbsdkapi/v1/auth_apikey")
    fun authApiKey(
        @Field("key") apiKey: String,
        @Field("userdevice_id") userDeviceId: Long?,
        @Field("bluetooth_enabled") bluetoothEnabled: Int,
        @Field("location_enabled") locationEnabled: Int,
        @Field("terms_agreed") termsAgreed: Int,
        @Field("notification_enabled") notificationEnabled: Int,
        @Field("newdevice") newDevice: Int,
        @Field("adid") adid: String,
        @Field("manufacturer") manufacturer: String,
        @Field("model") model: String,
        @Field("os") os: String,
        @Field("language") language: String,
        @Field("country") country: String,
        @Field("sdk") sdk: String
    ): Call<ResponseBody>
}
