/*
 * Reads the current user's messages one page at a time.
 */
package jp.lorvizo.townwifi.data.network.webservice

import jp.lorvizo.townwifi.model.Information
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 情報取得API
 */
interface InformationWebservice {
    /**
     * Retrofit adds the query values after the fixed parameter, for example
     * ?townwifi=1&limit=20&offset=40.
     */
    @GET("/users/me/messages?townwifi=1")
    suspend fun get(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): List<Information>
}
