/*
 * Takes intents from outside the app, records analytics and campaign taps, and forwards to an
 * in-app screen through LauncherActivity before closing itself. The companion builds the two forms
 * onCreate accepts. One carries a wrapped nextIntent extra plus putSender. The other is an
 * ACTION_VIEW data URI with an optional campaign history id. onCreate works in a fixed order:
 * analytics source, campaign record, forward target, sync. It ends with finish() on every path, so
 * the activity never stays open.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.activity.LauncherActivity.Companion.isFromApp
import jp.lorvizo.townwifi.activity.LauncherActivity.Companion.putSender
import jp.lorvizo.townwifi.domain.manager.PendingIntentSource
import jp.lorvizo.townwifi.domain.manager.SyncManager
import jp.lorvizo.townwifi.model.realm.CampaignTracking
import jp.lorvizo.townwifi.theme.FigmaUriHandler
import jp.lorvizo.townwifi.util.FirebaseEventHelper

/**
 * 外部からアプリ内に IntentをRoutingするための Activity
 */
@AndroidEntryPoint(BaseActivity::class)
class RouterActivity : Hilt_RouterActivity() {

    companion object {
        private const val EXTRA_NEXT_INTENT = "nextIntent"
        private const val EXTRA_PENDING_INTENT_SOURCE = "pendingIntentSource"
        private const val EXTRA_CAMPAIGN_TRACKING = "campaignTracking"

        /**
         * The nextIntent extra is read back in onCreate only when isFromApp(this) holds for the
         * incoming intent, and this builder adds putSender(context) to the intent.
         */
        fun createIntent(context: Context, nextIntent: Intent, pendingIntentSource: PendingIntentSource? = null): Intent {
            return Intent(context, RouterActivity::class.java)
                    .putExtra(EXTRA_NEXT_INTENT, nextIntent)
                    .putExtra(EXTRA_PENDING_INTENT_SOURCE, pendingIntentSource)
                    .putSender(context)
        }

        /**
         * No putSender is added here, so onCreate resolves this form from the data URI through
         * FigmaUriHandler. The campaign is passed only as its historyId, a Long.
         */
        fun createIntent(context: Context, uri: Uri, pendingIntentSource: PendingIntentSource? = null, campaignTracking:CampaignTracking? = null): Intent {
            val intent = Intent(context, RouterActivity::class.java)
                    .setAction(Intent.ACTION_VIEW)
                    .setData(uri)
                    .putExtra(EXTRA_PENDING_INTENT_SOURCE, pendingIntentSource)
            if (campaignTracking != null) {
                intent.putExtra(EXTRA_CAMPAIGN_TRACKING, campaignTracking.historyId)
            }
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val pendingIntentSource = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(EXTRA_PENDING_INTENT_SOURCE, PendingIntentSource::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<PendingIntentSource>(EXTRA_PENDING_INTENT_SOURCE)
        }

        pendingIntentSource?.let { FirebaseEventHelper.track(it) }

        val campaignTracking =
            intent.getLongExtra(EXTRA_CAMPAIGN_TRACKING, -1L).let {
                if (it == -1L) null else it
            }?.let {
                CampaignTracking.find(it)
            }?.also {
                it.onTapped()
            }

        // The target is the nextIntent extra when the sender check passes and the extra is
        // present, otherwise an intent built from the data URI. If both are null, nothing is
        // started and onOpened is not called.
        val nextIntent = ((if (!intent.isFromApp(this)) {
            null
        } else if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(EXTRA_NEXT_INTENT, Intent::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Intent>(EXTRA_NEXT_INTENT)
        }) ?:
        intent.data?.let { FigmaUriHandler(this).createIntent(it) })?.also {
            campaignTracking?.onOpened()
            startActivity(LauncherActivity.createIntent(this, it))
        }

        // The sync runs whenever a campaign record was found, even if no screen was opened.
        if (campaignTracking != null) {
            SyncManager.syncCampaignTrackings(this)
        }

        finish()
    }
}
