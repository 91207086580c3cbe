/*
 * Sends dirty campaign trackings to the server, then prunes old ones. The Realm read is deferred
 * until after the bootstrap. After a successful send, a transaction clears the version of every
 * record unchanged since it was read. It also deletes non-dirty trackings delivered more than
 * KEEP_DAYS ago.
 */
package jp.lorvizo.townwifi.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import io.reactivex.Completable
import io.realm.Realm
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.extensions.daysAgo
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.model.campaignTrackings
import jp.lorvizo.townwifi.model.deliveredBefore
import jp.lorvizo.townwifi.model.dirty
import jp.lorvizo.townwifi.model.historyIds
import jp.lorvizo.townwifi.model.notDirty
import jp.lorvizo.townwifi.network.TownWiFiApi
import timber.log.Timber
import java.util.Date

class SyncCampaignTrackingsService : CompletableIntentService() {

  companion object {
    private const val KEEP_DAYS = 60

    fun start(context: Context) =
        JobIntentService.enqueueWork(
            context,
            SyncCampaignTrackingsService::class.java,
            CompletableIntentService.JOB_SYNC_CAMPAIGN_TRACKINGS,
            Intent())
  }

  override fun createNextWork(intent: Intent): Completable? {
    return Completable
        .defer {
          // The records are copied out so they stay usable after use() closes the Realm and while
          // the request is in flight.
          val trackings = Realm.getDefaultInstance().use { realm ->
            realm.campaignTrackings.dirty().findAll().copyFromRealm(realm)
          }
          if (trackings.isNotEmpty()) {
            Timber.i("syncing ${trackings.size} trackings")
            // Maps each historyId to the version that was sent. If a historyId appears twice, the
            // later entry wins. If send fails, andThen skips the update and the versions stay as
            // they were.
            val historyIdVersions = trackings.map { it.historyId to it.version }.toMap()
            TownWiFiApi.campaigns.send(TownWiFiApi.CampaignTrackingParam(trackings)).andThen(updateVersionsAndClean(historyIdVersions))
          } else {
            Timber.d("sync skipped")
            Completable.complete()
          }
        }
  }

  private fun updateVersionsAndClean(versions: Map<Int, Int>): Completable {
    return Completable
        .create { emitter ->
          Realm.getDefaultInstance().executeTransactionAndClose { realm ->
            // set 0 if version is matched
            realm.campaignTrackings
                .historyIds(versions.keys)
                .findAll()
                .forEach { tracking ->
                  val requestVersion = tracking.version
                  // Only an exact match is cleared. Example: a tracking sent at version 3 and
                  // bumped to 4 during the request keeps version 4, so it is sent again on the
                  // next sync.
                  versions[tracking.historyId]?.let { version ->
                    if (requestVersion == version) {
                      tracking.version = 0
                    }
                  }
                }

            // delete old trackings
            realm.campaignTrackings.notDirty().deliveredBefore(Date().daysAgo(KEEP_DAYS)).findAll().deleteAllFromRealm()
          }

          // The completion signal is sent only after the transaction block, including the
          // deletion, has run.
          emitter.onComplete()
        }
  }
}
