package jp.valnerio.worker.api.content

import com.google.gson.annotations.SerializedName

// APIレスポンスのうち、データ部分に入っているもの
data class ResponseData(
    @SerializedName("has_next")        val hasNext: Boolean,                // ページネーションで次のページがあるか
    @SerializedName("page")            val page: Int,                       // 現在のページ
    @SerializedName("page_size")       val pageSize: Int,                   // 1ページあたりの件数
    @SerializedName("from")            val from: String,                    // データの収集開始日
    @SerializedName("to")              val to: String,                      // データの収集終了日
    @SerializedName("send_category")   val sendCategory: Int,               // 配信カテゴリ
    @SerializedName("contents")        val contents: List<NotifiedContentInfo>  // 通知コンテンツ集合
)
