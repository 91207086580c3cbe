/*
 * Starts the app's background sync jobs and rate-limits location-history uploads. start enqueues
 * each sync service but passes force only to the Wi-Fi, user and server-settings jobs, and it
 * always starts histories. startHistoriesIfNeeded decides from the active network and from the
 * in-memory time of the last history start. That time lives only in this object, so after a
 * process restart it is 0 and the gap looks large.
 */
package jp.lorvizo.townwifi.util

import android.content.Context
import android.net.ConnectivityManager

import jp.lorvizo.townwifi.extensions.connectivityManager
import jp.lorvizo.townwifi.service.SyncCampaignTrackingsService
import jp.lorvizo.townwifi.service.SyncConnectionsService
import jp.lorvizo.townwifi.service.SyncLocationHistoriesService
import jp.lorvizo.townwifi.service.SyncServerSettingsService
import jp.lorvizo.townwifi.service.SyncUserService
import jp.lorvizo.townwifi.service.SyncWifisService

import timber.log.Timber

object SyncHelper{
    private const val MIN_SYNC_HISTORIES_INTERVAL = 1000 * 60 * 5L
    private const val MAX_SYNC_HISTORIES_INTERVAL = 1000 * 60 * 60 * 3L
    private var lastHistoriesSyncedAt = 0L

    fun start(context: Context, force: Boolean) {
        Timber.d("sync started - force=$force")

        SyncConnectionsService.start(context)
        SyncWifisService.start(context, force)
        SyncUserService.start(context, force)
        SyncServerSettingsService.start(context, force)
        SyncCampaignTrackingsService.start(context)
        startHistories(context)
    }

    fun startHistoriesIfNeeded(context: Context) {
        val millis = System.currentTimeMillis() - lastHistoriesSyncedAt
        val networkInfo = context.connectivityManager.activeNetworkInfo

        // On Wi-Fi a new upload may start after five minutes; on any other network, or with none,
        // only after three hours. Example: ten minutes after the last start, Wi-Fi starts one and
        // mobile data skips.
        if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI && millis > MIN_SYNC_HISTORIES_INTERVAL) {
            Timber.d("sync histories started via wifi")
            startHistories(context)
        } else if (millis > MAX_SYNC_HISTORIES_INTERVAL) {
            Timber.d("sync histories started via cellular")
            startHistories(context)
        } else {
            Timber.d("sync histories skipped")
        }
    }

    private fun startHistories(context: Context) {
        // The time is recorded before the job is queued, so it counts for rate limiting even if
        // the job later fails.
        lastHistoriesSyncedAt = System.currentTimeMillis()
        SyncLocationHistoriesService.start(context)
    }
}
