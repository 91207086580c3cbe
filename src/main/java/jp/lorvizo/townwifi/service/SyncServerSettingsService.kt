/*
 * Decides, for each queued job, whether to refresh server settings, then runs an upgrade check.
 * start enqueues the work with a force extra. createNextWork syncs at once when forced; otherwise
 * it syncs only if the stored last-sync time plus eight hours is already past. After the chosen
 * Completable finishes without error, doOnComplete calls UpgradeVersionService.notifyIfNeeded, so
 * the check also runs after a skipped sync.
 */
package jp.lorvizo.townwifi.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

import io.reactivex.Completable

import java.util.Date

import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.model.ServerSettings
import jp.lorvizo.townwifi.util.Prefs

import timber.log.Timber

class SyncServerSettingsService : CompletableIntentService() {
    companion object {
        private const val INTERVAL_IN_MILLIS = 8 * 60 * 60 * 1000L
        private const val EXTRA_FORCE = "force"

        fun start(context: Context, force: Boolean = false) = JobIntentService.enqueueWork(
            context,
            SyncServerSettingsService::class.java,
            CompletableIntentService.JOB_SYNC_SERVER_SETTINGS_ID,
            Intent().putExtra(EXTRA_FORCE, force)
        )
    }

    /**
     * defer builds the branch only on subscription, so the extra and the stored time are read when
     * the job runs.
     */
    override fun createNextWork(intent: Intent): Completable = Completable.defer {
        if (intent.getBooleanExtra(EXTRA_FORCE, false).orFalse()) {
            Timber.d("sync started - force=true")
            synchronize()
        } else {
            synchronizeIfNeeded()
        }
    }.doOnComplete {
        UpgradeVersionService.notifyIfNeeded(this@SyncServerSettingsService)
    }

    private fun synchronizeIfNeeded(): Completable {
        // A missing time defaults to 0, so the due time is eight hours after the epoch and the
        // sync runs. Example: stored 10:00 gives due 18:00.
        val synchronizedAt = Date(Prefs.serverSettingsSyncedAt.get(0) + INTERVAL_IN_MILLIS)
        val now = Date()

        return if (now > synchronizedAt) {
            Timber.d("sync started - now($now) > scheduled($synchronizedAt)")
            synchronize()
        } else {
            Timber.d("sync skipped - now($now) <= scheduled($synchronizedAt)")
            Completable.complete()
        }
    }

    private fun synchronize(): Completable = ServerSettings.sync()
}
