package jp.valnerio.worker.api.log

import com.google.gson.annotations.SerializedName

/**
 * SendLogWorker accepts only status "OK"; otherwise message becomes the failure reason.
 */
data class ResponseBody(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String?,
)
