/*
 * Retrofit interface posting a form-encoded key field to the get_status endpoint and returning an
 * unexecuted call for ResponseBody.
 */
package jp.valnerio.worker.api.userstatus

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserStatusService {
    @FormUrlEncoded
    @POST("/bbsdkapi/v1/get_status")
    fun getStatus(
        @Field("key") key: String
    ): Call<ResponseBody>
}
