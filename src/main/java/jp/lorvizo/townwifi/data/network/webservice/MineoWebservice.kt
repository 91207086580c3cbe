/*
 * Declares Retrofit endpoints for registering, revoking and listing phone numbers, reading status
 * and exchanging points. Callers go through the companion extensions, which unwrap each response
 * wrapper to its single field. For register and revoke, the extensions turn the message into a
 * Boolean by comparing it with "ok". API versions differ per endpoint: status and exchange use v3,
 * exchange info uses v2.
 */
package jp.lorvizo.townwifi.data.network.webservice

import jp.lorvizo.townwifi.model.MineoExchangePoints
import jp.lorvizo.townwifi.model.MineoPhoneNumber
import jp.lorvizo.townwifi.model.MineoStatus
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface MineoWebservice {

    data class MessageResponse(val message: String)
    data class PhoneNumbersResponse(val phoneNumbers: List<MineoPhoneNumber>)

    @POST("/v1/mineo/register")
    suspend fun registerPhoneNumberAndGetResponse(@Body customerParam: CustomerParam): MessageResponse

    @POST("/v1/mineo/revoke")
    suspend fun revoke(): MessageResponse

    @GET("/v1/mineo/phone_numbers")
    suspend fun getPhoneNumbersResponse(): PhoneNumbersResponse

    data class CustomerParam(val customerId: String)

    data class ExchangeInfoResponse(val exchangePatterns: List<MineoExchangePoints>)

    @GET("/v3/mineo/status")
    suspend fun getStatus(): MineoStatus

    @POST("/v3/mineo/exchange")
    suspend fun exchangePoints(@Body exchangePoints: MineoExchangePoints): ExchangePointsResponse

    data class ExchangePointsResponse(val totalGiftPacketSize: Int)

    @GET("/v2/mineo/exchange_info")
    suspend fun getExchangeInfoResponse(): ExchangeInfoResponse

    companion object {
        private const val MESSAGE_OK = "ok"

        /**
         * True only when the server's message is exactly "ok"; any other text, including a
         * different case, gives false rather than an error.
         */
        suspend fun MineoWebservice.logout() = revoke().message == MESSAGE_OK
        suspend fun MineoWebservice.getPhoneNumbers() = getPhoneNumbersResponse().phoneNumbers
        suspend fun MineoWebservice.registerPhoneNumber(customerId: String) = registerPhoneNumberAndGetResponse(CustomerParam(customerId)).message == MESSAGE_OK
        suspend fun MineoWebservice.exchangePointsAndGetTotalPackets(exchangePoints: MineoExchangePoints) = exchangePoints(exchangePoints).totalGiftPacketSize
        suspend fun MineoWebservice.getExchangePatterns() = getExchangeInfoResponse().exchangePatterns
    }
}
