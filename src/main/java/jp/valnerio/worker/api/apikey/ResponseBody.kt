/*
 * Gson model of the auth reply. The worker accepts only status "OK" and saves data when it is
 * present.
 */
package jp.valnerio.worker.api.apikey

import com.google.gson.annotations.SerializedName

data class ResponseBody(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: ResponseData?
)
