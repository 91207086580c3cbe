package jp.valnerio.worker.api.userstatus

import com.google.gson.annotations.SerializedName

/**
 * get-status API のレスポンスデータクラス
 *
 * @property status ステータスコード
 * @property message エラーメッセージ
 * @property data レスポンスデータ
 */
data class ResponseBody(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: ResponseData?
)
