/*
 * Runs the server-settings sync when forced or once eight hours have passed since the last
 * recorded sync.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.WorkerParameters
import java.util.Date
import jp.lorvizo.townwifi.model.ServerSettings
import jp.lorvizo.townwifi.service.UpgradeVersionService
import jp.lorvizo.townwifi.util.Prefs

class SyncServerSettingsWorker(
    context: Context,
    params: WorkerParameters
) : BaseSyncWorker(context, params) {

    override suspend fun synchronize(force: Boolean): SyncResult {
        return if (force || shouldSynchronize()) {
            ServerSettings.syncCo()
            SyncResult.SYNCHRONIZED
        } else {
            SyncResult.SKIPPED
        }
    }

    private fun shouldSynchronize(): Boolean {
        // A missing time defaults to 0, so the due point is the epoch plus eight hours and a first
        // run syncs; compareTo > 0 requires the current time to be strictly later.
        val date = Date(Prefs.serverSettingsSyncedAt.get(0L) + INTERVAL_IN_MILLIS)
        return Date().compareTo(date) > 0
    }

    override fun onFinally() {
        UpgradeVersionService.notifyIfNeeded(applicationContext)
    }

    companion object {
        /**
         * Eight hours: 1000 × 60 × 60 × 8 = 28,800,000 ms.
         */
        private const val INTERVAL_IN_MILLIS = 1000 * 60 * 60 * 8L
    }
}
