/*
 * Sends tracking records marked dirty through CampaignRepository, then clears their dirty state
 * and prunes old delivered records. The version of each record is saved before sending, so rows
 * changed during the upload stay dirty. Cleanup runs only after a send, so when nothing is dirty,
 * old delivered records are kept.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.Date
import jp.lorvizo.townwifi.data.repository.CampaignRepository
import jp.lorvizo.townwifi.extensions.daysAgo

class SyncCampaignTrackingsWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val repository: CampaignRepository
) : BaseSyncWorker(context, params) {

    companion object {
        private const val KEEP_DAYS = 60
    }

    /**
     * The force flag is not read. The result depends only on whether dirty trackings existed.
     */
    override suspend fun synchronize(force: Boolean): SyncResult =
        if (sync()) {
            SyncResult.SYNCHRONIZED
        } else {
            SyncResult.SKIPPED
        }

    /**
     * 処理中に変更されたデータをクリア対象から除くための処理
     * 送信したtrackingの履歴IDとversionを保持しておき、
     * 送信完了後にversionを比較して一致していたらリセットする
     *
     * @return 同期処理を実行した場合はtrue、対象なしで未処理の場合はfalse
     */
    suspend fun sync(): Boolean {
        val dirtyTrackings = repository.getDirtyTrackings()

        if (dirtyTrackings.isEmpty()) {
            // 処理対象なし
            return false
        }

        // 同期したversionを保存
        val versions = dirtyTrackings.associate { it.historyId to it.version }

        // API呼び出し
        repository.send(dirtyTrackings)

        // API処理成功なのでリセット
        repository.resetVersionsIfSame(versions)

        // The cutoff uses KEEP_DAYS = 60. Delivered records dated before it are removed.
        val dateFrom = Date().daysAgo(KEEP_DAYS)
        repository.deleteDeliveredBefore(dateFrom)

        return true
    }
}
