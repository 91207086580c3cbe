/*
 * Measures traffic per network by comparing Android TrafficStats counters with a TrackingTraffic
 * snapshot kept in Prefs, and reads per-SSID byte totals stored in Realm. The stored snapshot is
 * compared by isChangeNetwork and isNextMonth, and getConvertTotalBytes turns it into bytes used
 * since it was taken. It uses the mobile counters for mobile networks and the total counters
 * otherwise. Each Realm query opens an instance with use, so the instance is closed afterwards.
 * humanize and wifiRate shape the numbers for display.
 */
package jp.lorvizo.townwifi.util

import android.net.TrafficStats
import java.util.Calendar
import jp.lorvizo.townwifi.data.prefs.Prefs
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.model.Bytes
import jp.lorvizo.townwifi.model.TrackingTraffic
import jp.lorvizo.townwifi.model.bytes
import jp.lorvizo.townwifi.model.realm.Analysis

object AnalysisUtil {

    // Filter 開始値
    const val VAL_FILTER_INCREMENT_THRESHOLD = 10
    // Filter の増分値
    const val VAL_FILTER_INCREMENT = 5
    // Filter の値リスト
    val VAL_ANALYSIS_FILTERS = arrayOf(10, 8, 5, 3, 2, 1)
    // ネットワークタイプ
    const val VAL_NETWORK_TYPE_MOBILE = "MOBILE"
    // モバイル回線用の SSID
    const val VAL_ANALYSIS_MOBILE_SSID = "TownWiFi_Mobile"

    /**
     * Takes all four cumulative counters in one go; only the difference between two readings gives
     * usage.
     */
    fun getCurrentTrafficStats(): TrackingTraffic.TrafficStats =
        TrackingTraffic.TrafficStats(
            TrafficStats.getMobileRxBytes(),
            TrafficStats.getMobileTxBytes(),
            TrafficStats.getTotalRxBytes(),
            TrafficStats.getTotalTxBytes()
        )
    val analysisTrackingTrafficPref: Prefs.Entry<TrackingTraffic>
        get() = Prefs.analysisTrackingTraffic
    fun getAnalysisAccumulation(): Long =
        Prefs.analysisAccumulationOfTownWiFi.get(0L)

    fun existsTrackingTraffic(): Boolean {
        return Prefs.analysisTrackingTraffic.exists()
    }

    fun isChangeNetwork(ssid: String, isMobile: Boolean): Boolean {
        // With no stored snapshot the network counts as changed; otherwise a differing SSID or
        // mobile flag is a change.
        val trackingTraffic = getAnalysisTrackingTraffic() ?: return true
        // SSIDの変更やネットワークタイプの変更
        return if (trackingTraffic.ssid == ssid && isMobile == trackingTraffic.isMobile) {
            false
        } else {
            true
        }
    }

    fun isNextMonth(): Boolean {
        // Without a snapshot there is no month to compare, so this reports false.
        val trackingTraffic = getAnalysisTrackingTraffic() ?: return false
        return trackingTraffic.currentMonth != getMonth()
    }

    fun getAnalysisTrackingTraffic(): TrackingTraffic? {
        return analysisTrackingTrafficPref.get()
    }

    fun getConvertTotalBytes(analysisTrackingTraffic: TrackingTraffic): Long {
        // 現在の通信量は一度だけ取得する
        val stats = getCurrentTrafficStats()
        return if (analysisTrackingTraffic.isMobile) {
            // Example: snapshot rx 1000 and tx 500, counters now 1600 and 700, gives 600 + 200 =
            // 800 bytes; a null snapshot baseline counts as 0, so the raw counters come back.
            stats.mobileRxBytes - (analysisTrackingTraffic.trafficStats?.mobileRxBytes ?: 0L) + (stats.mobileTxBytes - (analysisTrackingTraffic.trafficStats?.mobileTxBytes ?: 0L))
        } else {
            stats.totalRxBytes - (analysisTrackingTraffic.trafficStats?.totalRxBytes ?: 0L) + (stats.totalTxBytes - (analysisTrackingTraffic.trafficStats?.totalTxBytes ?: 0L))
        }
    }

    fun addDatabaseBytes(ssid: String?): Long {
        // Returns 0 when no row has this ssid; a matching row's totalBytes must be non-null.
        return findAnalysisBy(ssid)?.let { it.totalBytes!! } ?: 0L
    }

    fun findAnalysisBy(ssid: String?) : Analysis? {
        return RealmHelper.getInstance().use { realm ->
            val analysis = realm.where(Analysis::class.java)
                .equalTo("ssid", ssid)
                .findFirst()
            analysis?.let {
                // copyFromRealm detaches the object, so it stays readable after use closes the
                // Realm.
                realm.copyFromRealm(it)
            }
        }
    }

    fun findAnalysisByWifiID(wifiId: Int): MutableList<Analysis>? {
        return RealmHelper.getInstance().use { realm ->
            val analysis = realm.where(Analysis::class.java)
                .equalTo("wifiId", wifiId)
                .findAll()
            // No match yields null rather than an empty list.
            if (analysis != null && analysis.size > 0) {
                realm.copyFromRealm(analysis)
            } else {
                null
            }
        }
    }

    fun humanize(bytes: Long): HumanizedSavingTraffic {
        val humanizeBytes = bytes.bytes.normalize()
        return HumanizedSavingTraffic(
            humanizeBytes.format(),
            humanizeBytes.unit.asString()
        )
    }

    /** This month's traffic, split into Wi-Fi and mobile bytes. */
    data class AnalysisRate(val wifiByte: Long, val mobileByte: Long)

    fun getRate(): AnalysisRate = RealmHelper.getInstance().use { realm ->
        AnalysisRate(
            Analysis.findWifisQuery(realm, false).sum("totalBytes").toLong(),
            realm.where(Analysis::class.java).equalTo("isMobile", true).sum("totalBytes").toLong()
        )
    }

    /** The Wi-Fi share of [rate] in percent (0 when nothing was used). */
    fun wifiRate(rate: AnalysisRate): Int {
        val total = rate.wifiByte + rate.mobileByte
        // The percent is truncated: 300 Wi-Fi and 100 mobile bytes give 30000 / 400 = 75.
        return if (total == 0L) 0 else (rate.wifiByte * 100 / total).toInt()
    }

    data class HumanizedSavingTraffic(val byte: String, val unit: String) {
        val viewString: String
            get() = byte + unit
    }

    fun getMonth(): Int {
        val cal = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so this yields 1 to 12, the value isNextMonth compares
        // with the stored currentMonth.
        return cal[Calendar.MONTH] + 1
    }

    fun getAnalysisNotificationHistory(): List<Long> =
        Prefs.analysisNotificationHistory.get() ?: emptyList()
}
