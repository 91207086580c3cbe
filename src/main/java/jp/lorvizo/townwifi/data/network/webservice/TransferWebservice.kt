/*
 * Declares Retrofit suspend endpoints for money transfers and the GMO ID link: status queries,
 * removing and restoring the link, reserving a transfer and executing one by a path id. Companion
 * extensions call the status endpoints and return one field from the wrapper types.
 */
package jp.lorvizo.townwifi.data.network.webservice

import com.google.gson.annotations.SerializedName

import jp.lorvizo.townwifi.model.TransferReservation

import org.joda.time.LocalDate

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * 送金する際に使う Webservice 群。
 */
interface TransferWebservice {
    @GET("/v1/gmoid/status")
    suspend fun getGmoIdStatus(): GmoIdStatus

    @GET("/v1/transfer/status")
    suspend fun getStatus(): TransferStatus

    // gmo-id との連携を解除する
    @DELETE("/v1/gmoid")
    suspend fun disconnect(): Unit

    // gmo-id との連携状態を戻す
    @PUT("/v1/gmoid/reconnect")
    suspend fun reconnect(): Unit

    @POST("/v1/transfer/reserve")
    suspend fun reserve(): TransferReservation

    @PUT("/v1/transfer/{id}")
    suspend fun execute(@Path("id") id: Int): Unit

    /**
     * The date is nullable, so a response without it gives null, which getLastTransferredDate
     * returns unchanged.
     */
    data class TransferStatus(
        val lastTransferredDate: LocalDate?
    )

    /**
     * Maps the JSON key connected to isConnected through Gson's SerializedName.
     */
    data class GmoIdStatus(
        @SerializedName("connected") val isConnected: Boolean
    )

    companion object {
        suspend fun TransferWebservice.getLastTransferredDate(): LocalDate? =
            getStatus().lastTransferredDate

        suspend fun TransferWebservice.isGmoIdConnected(): Boolean =
            getGmoIdStatus().isConnected
    }
}
