/*
 * Groups byte totals for this month, last month and overall with per-network entries; nested month
 * types key byte maps by Int.
 */
package jp.lorvizo.townwifi.model

data class SavedTrafficSummary(
    val thisMonthBytes: Long,
    val lastMonthBytes: Long,
    val totalBytes: Long,
    val wifiTraffics: List<WifiTraffic>
) {
    data class ThisMonth(val bytes: Long, val wifiBytes: Map<Int, Long>)

    data class LastMonth(val bytes: Long, val totalWifiBytes: Map<Int, Long>)

    data class WifiTraffic(val id: Int, val name: String, val imageUrl: String?, val bytes: Long)
}
