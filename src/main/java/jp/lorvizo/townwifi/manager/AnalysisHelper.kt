/*
 * Tracks data used per network by keeping a TrackingTraffic snapshot in preferences. When the
 * network changes or a throttled batch runs, it turns the byte count AnalysisUtil derives from
 * that snapshot into an Analysis row in Realm, then takes a fresh snapshot. Bytes used on networks
 * that match an AccessPoint also add to a running accumulation. That accumulation is compared
 * against the AnalysisUtil filter levels, and at most one notification is posted per check. Each
 * internal path follows registerAnalysis with initializeAnalysisTrackingTraffic, and on a month
 * change every stored Analysis row is deleted.
 */
package jp.lorvizo.townwifi.manager

import android.content.Context
import android.net.NetworkInfo
import io.reactivex.Single
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.extensions.connectivityManager
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.extensions.gigabytes
import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.extensions.safeMessage
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.model.AccessPoint
import jp.lorvizo.townwifi.model.Analysis
import jp.lorvizo.townwifi.model.TrackingTraffic
import jp.lorvizo.townwifi.util.AnalysisUtil
import jp.lorvizo.townwifi.util.Prefs
import timber.log.Timber
import java.util.Date

/**
 * ネットワーク毎の通信量をAnalysisとして記録し、累計利用量がフィルタリングレベルを超えた場合に通知するHelper
 */
class AnalysisHelper(val ctx: Context) {

    companion object {
        private const val ONE_MINUTES_MILLIS = 1 * 60 * 1000L
    }

    /**
     * The Single below has no scheduler, so the throttled update finishes synchronously before the
     * month check runs; on a new month a second helper records, clears and restarts tracking.
     */
    fun batch() {
        checkAnalysisUpdate(ctx)
        if (AnalysisUtil.isNextMonth()) {
            AnalysisHelper(ctx).onNextMonth()
        }
    }

    private fun checkAnalysisUpdate(ctx: Context) {
        // Reads the last check time and defaults to 0, so the very first call always passes the
        // interval test.
        Single.just(Prefs.analysisUpdateCheckedAt.get(0L))
                .flatMap { validateCheckUpdateIntervalObservable(it, ONE_MINUTES_MILLIS) }
                .doOnSuccess { Prefs.analysisUpdateCheckedAt.put(it) }
                .subscribe({
                    with(AnalysisHelper(ctx)) {
                        registerAnalysis()
                        notifyIfOverFilteringLevel()
                    }
                    // Tracking restarts only after the row is written, so the registered bytes
                    // come from the old snapshot and the next count starts from now.
                    initializeAnalysisTrackingTraffic()
                }, {
                    // A skipped interval arrives here as an error and is only logged at debug
                    // level; no Analysis is written and the check time stays unchanged.
                    Timber.d(it.safeMessage)
                })
    }

    @Suppress("SameParameterValue")
    private fun validateCheckUpdateIntervalObservable(previousCheckedAt: Long, interval: Long): Single<Long> {
        val currentTimeMillis = System.currentTimeMillis()
        // Passes only when strictly more than interval ms have passed: with interval 60000 and a
        // last check at t, a call at t+60000 is skipped and one at t+60001 proceeds. The emitted
        // time is stored as the new check time.
        return Single.create<Long> { emitter ->
            if (currentTimeMillis - previousCheckedAt > interval) {
                emitter.onSuccess(currentTimeMillis)
            } else {
                emitter.onError(Exception("skip to check update since last checked at ${Date(previousCheckedAt)} but not passed ${interval / 1000}s"))
            }
        }
    }

    fun registerIfChangeNetwork(ssid: String, isMobile: Boolean) {
        // Acts when no snapshot exists yet or AnalysisUtil reports a different ssid/mobile pair;
        // otherwise the call does nothing, so repeated events for the same network add no rows.
        if (!AnalysisUtil.existsTrackingTraffic() || AnalysisUtil.isChangeNetwork(ssid, isMobile)) {
            registerAnalysis()
            if (AnalysisUtil.isNextMonth()) {
                // Analysis更新処理後、次月を迎えた時に既存のAnalysisテーブルレコード破棄
                discardAnalysis()
            } else {
                // 利用量がフィルタリングレベルを超えていれば通知
                notifyIfOverFilteringLevel()
            }
            // Starts a new snapshot for the network now active, so the next row is attributed to
            // it.
            initializeAnalysisTrackingTraffic()
        }
    }

    fun firstSetting() {
        ctx.connectivityManager
                .activeNetworkInfo?.let {
                    // Tracking starts only on a fully connected network, and an existing snapshot
                    // is left untouched.
                    if (it.detailedState == NetworkInfo.DetailedState.CONNECTED) {
                        if (!AnalysisUtil.existsTrackingTraffic()) {
                            initializeAnalysisTrackingTraffic()
                        }
                    }
                }
    }

    private fun onNextMonth() {
        // Order matters: pending bytes are registered first, then all Analysis rows are deleted,
        // then tracking restarts with the current month.
        registerAnalysis()
        discardAnalysis()
        initializeAnalysisTrackingTraffic()
    }

    private fun notifyIfOverFilteringLevel() {
        val analysisAccumulation = AnalysisUtil.getAnalysisAccumulation()
        // 累計利用量が0の場合、以降の処理は行わない
        if (analysisAccumulation == 0L) {
            return
        }
        // 既に通知済みのバイトレベルだったりしないかを判定しこの後の処理に活かす
        val analysisNotificationHistory: List<Long> = AnalysisUtil.getAnalysisNotificationHistory()

        // Adds the level to the history and stores the time before posting, so later calls skip
        // it; the title string gets the level as its format argument.
        fun notifyLevel(level: Int) {
            Prefs.analysisNotificationHistory.add(level.toLong())
            Prefs.analysisNotificationHistoryAt.put(Date().time)
            with(NotificationManager(ctx)) {
                val levelValResolver = ctx.resources.getString(R.string.analysis_notification_title, level)
                val messageValResolver = ctx.resources.getString(R.string.analysis_notification_message)
                notifyAsAnalysisNotification(level, levelValResolver, messageValResolver)
            }
        }

        // Filters are checked in list order. A plain filter breaks after notifying, and the
        // increment threshold returns from the whole method, so at most one notification is posted
        // per call. Filters already notified are passed over.
        for (filterValue in AnalysisUtil.VAL_ANALYSIS_FILTERS) {
            // Wi-Fi自動フィルタリングレベルのバイト値より現在のバイト値が大きいかを判定
            if (analysisAccumulation >= filterValue.gigabytes) {
                if (filterValue == AnalysisUtil.VAL_FILTER_INCREMENT_THRESHOLD) {
                    // レベルアップしてきていく利用バイトレベルの判定
                    for (i in 0..Int.MAX_VALUE step AnalysisUtil.VAL_FILTER_INCREMENT) {
                        val levelUp = filterValue + i
                        // 現在のバイト値が次のレベルより小さいかを判定
                        // 10GB,15GB .. :限界バイトレベル,次は20GB,25GB .. も同様のフィルター
                        if (analysisAccumulation < levelUp.gigabytes) {
                            return
                        }
                        // 既に通知済みのバイトレベルは処理しない
                        if (analysisNotificationHistory.contains(levelUp.toLong())) {
                            continue
                        }
                        // 未通知の利用バイトレベルを通知
                        notifyLevel(levelUp)
                        return
                    }
                } else {
                    if (!analysisNotificationHistory.contains(filterValue.toLong())) {
                        // 未通知のフィルタリングレベルを通知
                        notifyLevel(filterValue)
                        break
                    }
                }
            }
        }
    }

    fun registerAnalysis() {
        // Nothing is recorded without a snapshot or its ssid.
        val analysisTrackingTraffic = AnalysisUtil.getAnalysisTrackingTraffic() ?: return
        val ssid = analysisTrackingTraffic.ssid ?: return
        val accessPointEntity = AccessPoint.findBySsid(ssid)
        // Wi-Fiトラフィックデータにおけるネガティブチェック
        var convertTotalBytes = AnalysisUtil.getConvertTotalBytes(analysisTrackingTraffic)
        // A negative count is clamped to 0 so it cannot lower the accumulation or the stored
        // total.
        if (convertTotalBytes < 0) {
            convertTotalBytes = 0
        }
        // 利用バイト数の累計加算処理
        accessPointEntity?.let {
            // Only networks matched to an AccessPoint add to the accumulation that drives
            // notifications; other networks still get an Analysis row below.
            Prefs.analysisAccumulationOfTownWiFi.put(AnalysisUtil.getAnalysisAccumulation() + convertTotalBytes)
        }
        with(RealmHelper.getInstance()) {
            executeTransactionAndClose { realm ->
                with(Analysis()) {
                    isMobile = analysisTrackingTraffic.isMobile
                    this.ssid = ssid
                    updateDate = Date()
                    // wifiId falls back to 0 when no AccessPoint matches the ssid.
                    wifiId = accessPointEntity?.wifiId ?: 0
                    // The stored total is this count plus whatever AnalysisUtil.addDatabaseBytes
                    // returns for the ssid.
                    totalBytes = convertTotalBytes + AnalysisUtil.addDatabaseBytes(ssid)
                    realm.insertOrUpdate(this)
                }
            }
        }
    }

    /**
     * Does nothing if there is no active network or no Wi-Fi connection info, which leaves any
     * earlier snapshot in place. A mobile network is stored under the fixed mobile ssid instead of
     * the Wi-Fi name.
     */
    private fun initializeAnalysisTrackingTraffic() {
        ctx.connectivityManager
                .activeNetworkInfo?.let { networkInfo ->
                    ctx.wifiManager
                            .connectionInfo?.let { wifiInfo ->
                                val isMobile = networkInfo.typeName == AnalysisUtil.VAL_NETWORK_TYPE_MOBILE
                                val ssid = if (isMobile) AnalysisUtil.VAL_ANALYSIS_MOBILE_SSID else wifiInfo.normalizedSsid
                                with(AnalysisUtil.analysisTrackingTrafficPref) {
                                    put(
                                            TrackingTraffic().apply {
                                                this.isMobile = isMobile
                                                this.ssid = ssid
                                                // The current traffic counters and month are saved
                                                // as the baseline that AnalysisUtil later reads from
                                                // the snapshot.
                                                this.trafficStats = AnalysisUtil.getCurrentTrafficStats()
                                                this.currentMonth = AnalysisUtil.getMonth()
                                            }
                                    )
                                }
                            }
                }
    }

    private fun discardAnalysis() {
        with(RealmHelper.getInstance()) {
            // Deletes every Analysis row in one transaction; the accumulation and notification
            // history in Prefs are not touched here.
            executeTransactionAndClose { realm ->
                realm.where(Analysis::class.java).findAll().deleteAllFromRealm()
            }
        }
    }

}
