/*
 * Records per-network data usage by keeping a baseline of traffic counters in preferences. When
 * the network changes, a minute passes or a month ends, it turns the counter delta since that
 * baseline into an Analysis row. After each record it takes a fresh baseline, so the next delta
 * starts from zero. Usage on known access points also adds to a running total in preferences. That
 * total triggers at most one savings notification per check. At a month boundary, all Analysis
 * rows are deleted after the last delta is stored.
 */
package jp.lorvizo.townwifi.domain.manager

import android.content.Context
import android.net.NetworkInfo
import io.reactivex.Single
import jp.lorvizo.townwifi.data.prefs.Prefs
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.extensions.connectivityManager
import jp.lorvizo.townwifi.extensions.gigabytes
import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.extensions.safeMessage
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.model.TrackingTraffic
import jp.lorvizo.townwifi.model.realm.AccessPoint
import jp.lorvizo.townwifi.model.realm.Analysis
import jp.lorvizo.townwifi.notification.NotificationManager
import jp.lorvizo.townwifi.notification.type.SavedTrafficNotification
import jp.lorvizo.townwifi.util.AnalysisUtil
import timber.log.Timber
import java.util.Date

class AnalysisHelper(val ctx: Context) {

    companion object {
        private const val ONE_MINUTES_MILLIS = 1 * 60 * 1000L
    }

    /**
     * The throttled update runs first, so a month rollover still records the pending delta before
     * onNextMonth records and discards again.
     */
    fun batch() {
        checkAnalysisUpdate(ctx)
        if (AnalysisUtil.isNextMonth()) {
            AnalysisHelper(ctx).onNextMonth()
        }
    }

    private fun checkAnalysisUpdate(ctx: Context) {
        // A missing timestamp reads as 0, so the very first check always passes the interval test.
        Single.just(Prefs.analysisUpdateCheckedAt.get(0))
            .flatMap { validateCheckUpdateIntervalObservable(it, ONE_MINUTES_MILLIS) }
            .doOnSuccess { Prefs.analysisUpdateCheckedAt.put(it) }
            .subscribe({
                val analysisHelper = AnalysisHelper(ctx)
                analysisHelper.registerAnalysis()
                analysisHelper.notifyIfOverFilteringLevel()
                initializeAnalysisTrackingTraffic()
            }) { Timber.d(it.safeMessage) }
    }

    private fun validateCheckUpdateIntervalObservable(
        previousCheckedAt: Long,
        interval: Long
    ): Single<Long> {
        // The time is taken when the Single is built, and the gap must be strictly greater:
        // exactly 60000 ms since the last check still skips.
        val nowTime = System.currentTimeMillis()
        return Single.create { emitter ->
            if (nowTime - previousCheckedAt > interval) {
                emitter.onSuccess(nowTime)
            } else {
                val sendableAt = Date(previousCheckedAt)
                val sendableTerm = interval / 1000
                val msg = "skip to check update since last checked at $sendableAt but not passed ${sendableTerm}s"
                emitter.onError(Exception(msg))
            }
        }
    }

    fun registerIfChangeNetwork(ssid: String, isMobile: Boolean) {
        // A missing baseline counts as a change, so the first call after startup always records
        // and re-baselines.
        if (!AnalysisUtil.existsTrackingTraffic() || AnalysisUtil.isChangeNetwork(ssid, isMobile)) {
            registerAnalysis()
            if (AnalysisUtil.isNextMonth()) {
                discardAnalysis()
            } else {
                notifyIfOverFilteringLevel()
            }
            initializeAnalysisTrackingTraffic()
        }
    }

    fun firstSetting() {
        // Only seeds a baseline, and only when connected with none stored; it records nothing.
        val networkInfo = ctx.connectivityManager.activeNetworkInfo ?: return
        if (networkInfo.detailedState == NetworkInfo.DetailedState.CONNECTED && !AnalysisUtil.existsTrackingTraffic()) {
            initializeAnalysisTrackingTraffic()
        }
    }

    /**
     * Order matters: the last delta is saved before deleting, then a new baseline is taken for the
     * new month.
     */
    private fun onNextMonth() {
        registerAnalysis()
        discardAnalysis()
        initializeAnalysisTrackingTraffic()
    }

    private fun notifyIfOverFilteringLevel() {
        val accumulationTrafficUsage = AnalysisUtil.getAnalysisAccumulation()
        // With no accumulated usage, no threshold can be reached.
        if (accumulationTrafficUsage == 0L) return
        val notificationHistories = AnalysisUtil.getAnalysisNotificationHistory()
        fun internalNotify(notifyLimit: Int) {
            Prefs.analysisNotificationHistory.add(notifyLimit.toLong())
            Prefs.analysisNotificationHistoryAt.put(Date().time)
            NotificationManager(ctx).notify(SavedTrafficNotification.from(notifyLimit).toParam())
        }
        AnalysisUtil.VAL_ANALYSIS_FILTERS.forEach {
            // The return calls below leave the whole function, so at most one notification is sent
            // per call.
            if (accumulationTrafficUsage >= it.gigabytes) {
                if (it == 10) {
                    // From 10 GB upward, notify in 5 GB steps
                    var i = it
                    // Walks 10, 15, 20… GB. With 22 GB used and 10 and 15 already in history, it
                    // notifies 20. With 18 GB used and the same history, it reaches 20, finds 18
                    // below it, and returns.
                    while (true) {
                        if (accumulationTrafficUsage < i.gigabytes) {
                            return
                        } else if (!notificationHistories.contains(i.toLong())) {
                            internalNotify(i)
                            return
                        }
                        i += 5
                    }
                } else if (!notificationHistories.contains(it.toLong())) {
                    internalNotify(it)
                    return
                }
            }
        }
    }

    private fun discardAnalysis() {
        RealmHelper.instance.executeTransactionAndClose {
            it.where(Analysis::class.java).findAll().deleteAllFromRealm()
        }
    }

    fun registerAnalysis() {
        // Without a baseline or its ssid there is no delta to record.
        val trackingTraffic = AnalysisUtil.getAnalysisTrackingTraffic() ?: return
        val ssid = trackingTraffic.ssid ?: return
        val accessPoint = AccessPoint.findBySsid(ssid)
        val convertTraffic = AnalysisUtil.getConvertTotalBytes(trackingTraffic)
            .let { if (it < 0) 0L else it }
        // Only traffic on a known access point counts toward the total that drives notifications.
        accessPoint?.let {
            val accumulationOfTownWiFi = AnalysisUtil.getAnalysisAccumulation() + convertTraffic
            Prefs.analysisAccumulationOfTownWiFi.put(accumulationOfTownWiFi)
        }
        RealmHelper.instance.executeTransactionAndClose {
            it.insertOrUpdate(Analysis().apply {
                isMobile = trackingTraffic.isMobile
                this.ssid = ssid
                updateDate = Date()
                // Networks that are not known access points are stored with wifiId 0.
                wifiId = accessPoint?.wifiId ?: 0
                totalBytes = convertTraffic + AnalysisUtil.addDatabaseBytes(ssid)
            })
        }
    }

    private fun initializeAnalysisTrackingTraffic() {
        val cm = ctx.connectivityManager
        val activeNetworkInfo = cm.activeNetworkInfo ?: return
        val manager = ctx.wifiManager
        // The wifi connection info is required even on mobile, where only the fixed mobile ssid
        // label is used.
        val wifiInfo = manager.connectionInfo ?: return
        val mobile = activeNetworkInfo.typeName == "MOBILE"
        val ssid = if (mobile) "TownWiFi_Mobile" else wifiInfo.normalizedSsid
        AnalysisUtil.analysisTrackingTrafficPref.put(TrackingTraffic().apply {
            isMobile = mobile
            this.ssid = ssid
            // The current counters and month become the baseline that the next registerAnalysis
            // subtracts from.
            trafficStats = AnalysisUtil.getCurrentTrafficStats()
            currentMonth = AnalysisUtil.getMonth()
        })
    }
}
