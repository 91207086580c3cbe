/*
 * Combines this month's per-Wi-Fi byte counts with last month's totals on the IO dispatcher, looks
 * up each Wi-Fi id in Realm, and builds a SavedTrafficSummary whose Wi-Fi entries are ordered
 * largest first. The Realm instance is opened and closed within the call.
 */
package jp.lorvizo.townwifi.domain.usecase.traffic

import javax.inject.Inject

import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.model.SavedTrafficSummary
import jp.lorvizo.townwifi.model.realm.Wifi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SummarizeSavedTrafficUseCase @Inject constructor() {
    suspend operator fun invoke(
        thisMonth: SavedTrafficSummary.ThisMonth,
        lastMonth: SavedTrafficSummary.LastMonth
    ): SavedTrafficSummary {
        return withContext(Dispatchers.IO) {
            var totalBytes = thisMonth.bytes
            val totalWifiBytes = thisMonth.wifiBytes.toMutableMap()
            // Adds last month's per-Wi-Fi bytes into both the running total and the copied map;
            // e.g. this month {A:100} plus last month {A:50, B:30} gives {A:150, B:30} and adds 80
            // to totalBytes.
            lastMonth.totalWifiBytes.forEach { (wifiId, bytes) ->
                totalBytes += bytes
                val wifiBytes = totalWifiBytes[wifiId] ?: 0L
                totalWifiBytes[wifiId] = wifiBytes + bytes
            }

            val wifis = RealmHelper.getInstance().use { realm ->
                realm.where(Wifi::class.java)
                    .`in`("id", totalWifiBytes.keys.toTypedArray())
                    .findAll()
                    .mapNotNull {
                        // Records without a name are left out of the list, though their bytes
                        // still count in totalBytes.
                        val wifiName = it.name ?: return@mapNotNull null
                        val wifiBytes = totalWifiBytes[it.id] ?: return@mapNotNull null
                        SavedTrafficSummary.WifiTraffic(
                            it.id,
                            wifiName,
                            it.imageUrl,
                            wifiBytes
                        )
                    }
                    .sortedByDescending { it.bytes }
            }

            SavedTrafficSummary(
                thisMonthBytes = thisMonth.bytes,
                lastMonthBytes = lastMonth.bytes,
                totalBytes = totalBytes,
                wifiTraffics = wifis
            )
        }
    }
}
