/*
 * Declares the suspend Retrofit calls for linking an Aeon Mobile phone contract: reading the
 * contract and link status, registering a phone number, revoking the link, and reading or
 * exchanging points. The companion adds extension functions so callers pass plain values instead
 * of request and response classes. getExchangePoints reads ExchangeInfoResponse and returns only
 * its points. exchangePoints and registerPhoneNumber build ExchangePointsParam and
 * PhoneNumberParam before posting. These calls return bodies or Unit, not Response, so a failed
 * request throws from the suspend call and is not caught here.
 */
package jp.lorvizo.townwifi.data.network.webservice

import jp.lorvizo.townwifi.model.AeonMobilePhoneContract
import jp.lorvizo.townwifi.model.AeonMobileStatus
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * イオンモバイル連携API
 */
interface AeonMobileWebservice {
    /**
     * 電話番号の契約情報を取得する
     */
    @GET("/v1/aeonmobile/phone_numbers")
    suspend fun getPhoneContract(): AeonMobilePhoneContract

    /**
     * [AeonMobileStatus] を取得する
     */
    @GET("/v2/aeonmobile/status")
    suspend fun getStatus(): AeonMobileStatus

    /**
     * 連携を解除する
     */
    @POST("/v1/aeonmobile/revoke")
    suspend fun revoke()

    /**
     * 電話番号の情報を登録する
     *
     * @param param リクエスト
     */
    @POST("/v1/aeonmobile/register")
    suspend fun register(@Body param: PhoneNumberParam)

    /**
     * 交換情報を取得
     * */
    @GET("/v1/aeonmobile/exchange_info")
    suspend fun getExchangeInfoResponse(): ExchangeInfoResponse

    /**
     * ポイントを交換する
     * */
    @POST("/v1/aeonmobile/exchange")
    suspend fun exchange(@Body exchangePointsParam: ExchangePointsParam)

    /**
     * ポイント交換リクエスト
     * @property exchangePoints ポイント
     * */
    data class ExchangePointsParam(
        val exchangePoints: Int
    )

    /**
     * 電話番号登録リクエスト
     * @property customerId お客様ＩＤ
     * @property lineDiv 回線区分
     * @property lineKeyObject 回線キー
     * */
    data class PhoneNumberParam(
        val customerId: String?,
        val lineDiv: String?,
        val lineKeyObject: String?
    )

    /**
     * 交換情報レスポンス
     * @property exchangePoints ポイント
     * */
    data class ExchangeInfoResponse(
        val exchangePoints: Int
    )

    /**
     * These extensions are members of the companion, so callers must import them by name or call
     * them from the companion's scope.
     */
    companion object {
        /**
         * ポイントを取得する
         *
         * @return ポイント
         */
        suspend fun AeonMobileWebservice.getExchangePoints(): Int {
            // Returns only the exchangePoints field of the GET exchange_info response and drops
            // the wrapper object.
            return this.getExchangeInfoResponse().exchangePoints
        }

        /**
         * ポイントに交換する
         *
         * @param points ポイント
         */
        suspend fun AeonMobileWebservice.exchangePoints(points: Int) {
            // Wraps the plain count in a request body. For example, points 500 posts
            // ExchangePointsParam(exchangePoints = 500).
            return this.exchange(AeonMobileWebservice.ExchangePointsParam(points))
        }

        /**
         * 電話番号を登録する
         *
         * @param customerId お客様ＩＤ
         * @param lineDiv 回線区分
         * @param lineKeyObject 回線キー
         */
        suspend fun AeonMobileWebservice.registerPhoneNumber(
            customerId: String?,
            lineDiv: String?,
            lineKeyObject: String?
        ) {
            // Passes all three nullable values unchanged into PhoneNumberParam, with no checks
            // here.
            return this.register(
                AeonMobileWebservice.PhoneNumberParam(customerId, lineDiv, lineKeyObject)
            )
        }
    }
}
