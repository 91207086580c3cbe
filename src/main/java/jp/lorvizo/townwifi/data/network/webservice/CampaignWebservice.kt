/*
 * Fetches campaign history and posts campaign tracking records. The companion extension wraps a
 * tracking list in TrackingsParam. send returns Retrofit's Response, so an HTTP error status comes
 * back for the caller to check instead of being thrown.
 */
package jp.lorvizo.townwifi.data.network.webservice

import jp.lorvizo.townwifi.model.Campaign
import jp.lorvizo.townwifi.model.realm.CampaignTracking
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * キャンペーンAPI
 */
interface CampaignWebservice {
    /**
     * キャンペーンの履歴を取得する
     *
     * @return キャンペーンリスト
     */
    @GET("/v2/campaigns/history")
    suspend fun getHistory(): List<Campaign>

    /**
     * トラッキングを送信する
     *
     * @param body body
     * @return レスポンス
     */
    @POST("/v2/campaigns/track")
    suspend fun send(
        @Body body: TrackingsParam
    ): Response<Unit>

    /**
     * Request body holding the whole list under a single trackings field.
     */
    class TrackingsParam(
        /**
         * トラッキング
         */
        val trackings: List<CampaignTracking>
    )

    companion object {
        suspend fun CampaignWebservice.send(
            trackings: List<CampaignTracking>
        ): Response<Unit> {
            // Sends every tracking in one request. An empty list is still posted.
            return send(CampaignWebservice.TrackingsParam(trackings))
        }
    }
}
