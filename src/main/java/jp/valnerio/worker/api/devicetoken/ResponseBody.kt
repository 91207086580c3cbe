/*
 * Gson-mapped registration reply; the worker treats any status other than "OK" as failure.
 */
package jp.valnerio.worker.api.devicetoken

import com.google.gson.annotations.SerializedName

data class ResponseBody(
    @SerializedName("status")   val status: String,
    @SerializedName("message")  val message: String?,
    @SerializedName("data")     val data: String?
)
