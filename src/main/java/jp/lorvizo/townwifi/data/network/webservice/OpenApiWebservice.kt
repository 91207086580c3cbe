/*
 * Declares Retrofit calls for the server's current time and for a store by numeric id; the
 * companion helper unwraps the time response to its Long timestamp.
 */
package jp.lorvizo.townwifi.data.network.webservice

import jp.lorvizo.townwifi.model.UsenStore
import retrofit2.http.GET
import retrofit2.http.Path

interface OpenApiWebservice {

    data class Now(val timestamp: Long)

    @GET("/now")
    suspend fun now(): Now

    @GET("/usen/stores/{id}")
    suspend fun getUsenStore(@Path("id") id: Int): UsenStore

    companion object {
        suspend fun OpenApiWebservice.timestamp() = now().timestamp
    }
}
