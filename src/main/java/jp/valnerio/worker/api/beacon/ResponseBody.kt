package jp.valnerio.worker.api.beacon

/**
 * API response body.
 *
 * @property message Response message
 * @property data Response data
 */
data class ResponseBody(
    val status: String,
    val message: String?,
    val data: ResponseData?
){
}
