/*
 * Gson model of the wildcard beacon reply, with a status, an optional message and optional data.
 */
package jp.valnerio.worker.api.wildcardbeacon

import com.google.gson.annotations.SerializedName

data class ResponseBody(
    @SerializedName("status")
    val status: String,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: ResponseData?
)
