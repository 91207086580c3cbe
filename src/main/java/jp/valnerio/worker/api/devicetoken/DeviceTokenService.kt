/*
 * Retrofit definition of a form-encoded POST that registers a device token, sending the API key,
 * the token and a user-device id.
 */
package jp.valnerio.worker.api.devicetoken

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DeviceTokenService {
    @FormUrlEncoded
    @POST("/bbsdkapi/v1/register_device_token")
    fun registerDeviceToken(@Field("key") key: String,
                            @Field("token") token: String,
                            @Field("userdevice_id") userdeviceId: Long
    ): Call<ResponseBody>
}
