/*
 * Declares one form-encoded POST that fetches notified contents; the worker builds it with
 * Retrofit and executes it synchronously, reading the reply as ResponseBody.
 */
package jp.valnerio.worker.api.content

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 通知コンテンツ情報の取得を管理する
 */
interface NotifiedContentService {
    /**
     * from and to default to null, and Retrofit leaves null fields out of the form body.
     */
    @FormUrlEncoded
    @POST("/bbsdkapi/v1/get_notified_contents")
    fun getNotifiedContents(
            @Field("key") key: String,
            @Field("userdevice_id") userDeviceId: Long,
            @Field("send_category") sendCategory: Int,
            @Field("page") page: Int,
            @Field("page_size") pageSize: Int,
            @Field("from") from: String? = null,
            @Field("to") to: String? = null
    ): Call<ResponseBody>
}
