/*
 * Uploads location history records in one POST. The companion extension lets callers pass the list
 * directly and wraps it in CreateHistoriesParam.
 */
package jp.lorvizo.townwifi.data.network.webservice

import jp.lorvizo.townwifi.model.LocationHistory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 位置履歴API
 */
interface LocationHistoryWebservice {
    /**
     * 履歴情報を送信する
     */
    @POST("/v2/location_histories")
    suspend fun create(@Body param: CreateHistoriesParam)

    /**
     * Request body holding the records under a locationHistories field.
     */
    data class CreateHistoriesParam(
        /**
         * 送信する履歴
         */
        val locationHistories: List<LocationHistory>
    )

    companion object {
        /**
         * 履歴情報を送信する
         *
         * @param histories 履歴情報
         */
        suspend fun LocationHistoryWebservice.create(histories: List<LocationHistory>) {
            // Sends every record in a single request. A failure throws from create, and the
            // records are not split into smaller requests.
            return this.create(LocationHistoryWebservice.CreateHistoriesParam(histories))
        }
    }
}
