package jp.valnerio.worker.api.content

import com.google.gson.annotations.SerializedName

/**
 * 送信済みコンテンツ情報取得のが返却するJSONボディ(ステータス、メッセージ、データ）の構造
 * @property status ステータス（OK以外はエラー）.
 * @property message ステータスがOK以外の場合のメッセージ.
 * @property data 通知コンテンツ情報.
 */
data class ResponseBody(
        @SerializedName("status") val status: String,
        @SerializedName("message") val message: String?,
        @SerializedName("data") val data: ResponseData?
)
