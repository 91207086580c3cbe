/*
 * Declares Retrofit suspend endpoints for Wi-Fi traffic: a per-user list and a last-month summary,
 * which the companion extension reduces to its wifiUsage value.
 */
package jp.lorvizo.townwifi.data.network.webservice

import jp.lorvizo.townwifi.model.UserWifiTraffic

import retrofit2.http.GET

interface TrafficWebservice {
    @GET("/v2/wifi_traffic")
    suspend fun getUserWifiTraffics(): List<UserWifiTraffic>

    @GET("/v2/traffic?only_last_month=1")
    suspend fun getLastMonthTraffic(): MonthlyTraffic

    data class MonthlyTraffic(
        val cellularUsage: Long = 0L,
        val extWifiUsage: Long = 0L,
        val wifiUsage: Long = 0L
    )

    companion object {
        /**
         * Makes the full last-month request and keeps only wifiUsage, dropping cellularUsage and
         * extWifiUsage.
         */
        suspend fun TrafficWebservice.getLastMonthSavingTraffic(): Long =
            getLastMonthTraffic().wifiUsage
    }
}
