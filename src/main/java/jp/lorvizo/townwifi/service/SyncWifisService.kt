/*
 * Refreshes the Wi-Fi list at most once every three hours unless forced. start queues the job with
 * a force extra. createNextWork syncs at once when forced; otherwise synchronizeIfNeeded adds
 * three hours to the stored last-sync time and syncs only if now is later. Wifi.sync's result is
 * dropped so the job ends as a plain Completable.
 */
package jp.lorvizo.townwifi.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

import io.reactivex.Completable

import java.util.Date

import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.model.Wifi
import jp.lorvizo.townwifi.util.Prefs

import timber.log.Timber

class SyncWifisService : CompletableIntentService() {
    companion object {
        private const val INTERVAL_IN_MILLIS = 3 * 60 * 60 * 1000L
        private const val EXTRA_FORCE = "force"

        fun start(context: Context, force: Boolean = false) = JobIntentService.enqueueWork(
            context,
            SyncWifisService::class.java,
            CompletableIntentService.JOB_SYNC_WIFIS_ID,
            Intent().putExtra(EXTRA_FORCE, force)
        )
    }

    override fun createNextWork(intent: Intent): Completable = Completable.defer {
        if (intent.getBooleanExtra(EXTRA_FORCE, false).orFalse()) {
            Timber.d("sync started - force=true")
            synchronize()
        } else {
            synchronizeIfNeeded()
        }
    }

    private fun synchronizeIfNeeded(): Completable {
        // Example: stored 09:00 gives due 12:00; at exactly 12:00 the times are equal and the sync
        // is skipped. A missing value (0) makes any current time late enough, so the sync runs.
        val synchronizedAt = Date(Prefs.wifisSyncedAt.get(0) + INTERVAL_IN_MILLIS)
        val now = Date()

        return if (now > synchronizedAt) {
            Timber.d("sync started - now($now) > scheduled($synchronizedAt)")
            synchronize()
        } else {
            Timber.d("sync skipped - now($now) <= scheduled($synchronizedAt)")
            Completable.complete()
        }
    }

    private fun synchronize() = Wifi.sync().ignoreElement()
}
