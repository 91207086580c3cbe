/*
 * Handles the two broadcasts that a campaign notification can send, one for when it is dismissed
 * and one for when it is tapped, and records each on the tracking data carried in the intent.
 * After the dismiss broadcast, the receiver marks the tracking as deleted and syncs campaign
 * trackings. After the tap broadcast, it marks the tap and then either opens the link URL or
 * builds a Wi-Fi detail intent. When tracking exists, it syncs and logs a tap event, and it then
 * starts the detail screen through the launcher activity. The receiver calls
 * Bootstrapper.waitMinimal before it reads any extra.
 */
package jp.lorvizo.townwifi.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri

import jp.lorvizo.townwifi.activity.LauncherActivity
import jp.lorvizo.townwifi.activity.WifiDetailActivity
import jp.lorvizo.townwifi.manager.SyncManager
import jp.lorvizo.townwifi.model.CampaignTracking
import jp.lorvizo.townwifi.util.AppsFlyerHelper
import jp.lorvizo.townwifi.util.Bootstrapper

import timber.log.Timber

class CampaignTrackingReceiver : BroadcastReceiver() {

    companion object {
        const val EXTRA_TRACKING_STORE = "trackingStore"
        const val EXTRA_URL = "url"
        const val EXTRA_WIFI_ID = "wifiId"

        const val ACTION_DELETED = "jp.lorvizo.townwifi.receiver.CampaignReceiver.deleted"
        const val ACTION_TAPPED = "jp.lorvizo.townwifi.receiver.CampaignReceiver.tapped"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Bootstrapper.waitMinimal()

        // This is null when the sender attached no store, which skips every tracking and sync step
        // below, although a tap can still navigate.
        val store: CampaignTracking.Store? = intent.getParcelableExtra(EXTRA_TRACKING_STORE)
        when (intent.action) {
            ACTION_DELETED -> {
                Timber.d("receive deleted: store = $store")
                store?.tracking?.let {
                    it.onDeleted()
                    SyncManager.syncCampaignTrackings(context)
                }
            }
            ACTION_TAPPED -> {
                Timber.d("receive tapped: store = $store")
                val tracking = store?.tracking
                tracking?.onTapped()

                val url = intent.getStringExtra(EXTRA_URL)
                // -1 means no Wi-Fi id was sent. A URL takes precedence, so with both extras only
                // the link opens and no detail screen follows.
                val wifiId = intent.getIntExtra(EXTRA_WIFI_ID, -1)

                var nextIntent: Intent? = null
                if (url != null) {
                    tracking?.onOpened()
                    // NEW_TASK is required because a receiver context is not an activity. Only the
                    // URL path records onOpened.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } else if (wifiId != -1) {
                    nextIntent = WifiDetailActivity.createIntent(context, wifiId)
                }

                // Sync and the analytics tap event run only when a tracking record came with the
                // intent.
                tracking?.apply {
                    SyncManager.syncCampaignTrackings(context)
                    AppsFlyerHelper.track(context, AppsFlyerHelper.TrackEvent.CampaignTap)
                }

                // The detail screen is opened through the launcher activity
                nextIntent?.let {
                    // The detail intent's action and extras are copied onto an explicit launcher
                    // intent, so the launcher receives the same wifiId extra.
                    val startIntent = Intent(context, LauncherActivity::class.java)
                        .setAction(it.action)
                        .putExtras(it)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(startIntent)
                }
            }
        }
    }
}
