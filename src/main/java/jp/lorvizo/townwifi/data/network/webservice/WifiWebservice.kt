/*
 * Fetches Wi-Fi records; a null since, the default, leaves the query parameter out of the URL.
 */
package jp.lorvizo.townwifi.data.network.webservice

import jp.lorvizo.townwifi.model.realm.Wifi

import retrofit2.http.GET
import retrofit2.http.Query

interface WifiWebservice {
    @GET("/v2/wifis")
    suspend fun all(@Query("since") since: Long? = null): List<Wifi>
}
