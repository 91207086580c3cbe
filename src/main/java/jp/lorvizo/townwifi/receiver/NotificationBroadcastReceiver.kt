/*
 * Single target for intents fired from notifications: createIntent packs up to three optional
 * extras, and onReceive unpacks them in a fixed order. It first logs the PendingIntentSource
 * through FirebaseEventHelper, if there is one. It then re-sends any wrapped intent as a local
 * broadcast, which reaches in-process receivers such as those on AbstractReceiver's local path.
 * Last, when a campaign history id is present, it marks that CampaignTracking as deleted and syncs
 * the trackings. The class extends a Hilt-generated base, so super.onReceive has to run first for
 * injection to happen.
 */
package jp.lorvizo.townwifi.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.domain.manager.PendingIntentSource
import jp.lorvizo.townwifi.domain.manager.SyncManager
import jp.lorvizo.townwifi.model.realm.CampaignTracking
import jp.lorvizo.townwifi.util.Bootstrapper
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import timber.log.Timber

/**
 * 通知から送られるイベントを処理するレシーバー
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class NotificationBroadcastReceiver : Hilt_NotificationBroadcastReceiver() {
    companion object {
        private const val EXTRA_LOCAL_BROADCAST_INTENT = "localBroadcastIntent"
        private const val EXTRA_PENDING_INTENT_SOURCE = "pendingIntentSource"
        private const val EXTRA_DELETING_CAMPAIGN_HISTORY_ID = "deletingCampaignHistoryId"

        /**
         * A Long extra can't hold null, so -1 stands for "no tracking to delete"; any history id
         * of -1 is therefore treated as absent.
         */
        private const val NONE_CAMPAIGN_HISTORY_ID = -1L

        /**
         * Example: createIntent(ctx, i) gives an intent that only re-broadcasts i, since the
         * source is stored as null and the history id as -1.
         */
        fun createIntent(
            context: Context,
            localBroadcastIntent: Intent?,
            pendingIntentSource: PendingIntentSource? = null,
            deletingCampaignTracking: CampaignTracking? = null
        ): Intent {
            return Intent(context, NotificationBroadcastReceiver::class.java)
                .putExtra(EXTRA_LOCAL_BROADCAST_INTENT, localBroadcastIntent)
                .putExtra(EXTRA_PENDING_INTENT_SOURCE, pendingIntentSource)
                .putExtra(
                    EXTRA_DELETING_CAMPAIGN_HISTORY_ID,
                    deletingCampaignTracking?.historyId ?: NONE_CAMPAIGN_HISTORY_ID
                )
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        val pendingIntentSource =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    EXTRA_PENDING_INTENT_SOURCE,
                    PendingIntentSource::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<PendingIntentSource>(EXTRA_PENDING_INTENT_SOURCE)
            }
        pendingIntentSource?.let {
            FirebaseEventHelper.track(pendingIntentSource)
        }

        // ローカルブロードキャストを発行
        val localBroadcastIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_LOCAL_BROADCAST_INTENT, Intent::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Intent>(EXTRA_LOCAL_BROADCAST_INTENT)
            }
        localBroadcastIntent?.let {
            LocalBroadcastManager.getInstance(context).sendBroadcast(it)
        }

        // 通知が削除された時に呼ばれた場合
        val deletingId = intent.getLongExtra(
            EXTRA_DELETING_CAMPAIGN_HISTORY_ID,
            NONE_CAMPAIGN_HISTORY_ID
        )
        // Bootstrapper.waitMinimal returns before the CampaignTracking lookup runs; the wait
        // happens inside onReceive, which runs on the main thread.
        if (deletingId != NONE_CAMPAIGN_HISTORY_ID) {
            Bootstrapper.waitMinimal()
            // If no tracking has that id, nothing is marked and no sync runs.
            CampaignTracking.find(deletingId)?.also {
                Timber.d("receive deleted: tracking = ${it.historyId}")
                it.onDeleted()
                SyncManager.syncCampaignTrackings(context)
            }
        }
    }
}
