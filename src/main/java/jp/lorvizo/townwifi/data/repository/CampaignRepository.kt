/*
 * Connects campaign data across the remote webservice, stored preferences and a local Realm store
 * of tracking records. Network results are wrapped in Either, with failures converted to ApiError.
 * The read timestamp lives in preferences. Tracking records are queried, reset or deleted on the
 * IO dispatcher, and each call opens its own Realm instance and closes it. Two flows expose the
 * live tracking list and the latest delivery time among untapped campaigns.
 */
package jp.lorvizo.townwifi.data.repository

import io.realm.kotlin.toFlow
import jp.lorvizo.townwifi.data.network.webservice.CampaignWebservice
import jp.lorvizo.townwifi.data.network.webservice.CampaignWebservice.Companion.send
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.extensions.toApiError
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.model.Campaign
import jp.lorvizo.townwifi.model.error.ApiError
import jp.lorvizo.townwifi.model.realm.CampaignTracking
import jp.lorvizo.townwifi.model.realm.CampaignTracking.Companion.campaignTrackings
import jp.lorvizo.townwifi.model.realm.CampaignTracking.Companion.deliveredBefore
import jp.lorvizo.townwifi.model.realm.CampaignTracking.Companion.dirty
import jp.lorvizo.townwifi.model.realm.CampaignTracking.Companion.historyIds
import jp.lorvizo.townwifi.model.realm.CampaignTracking.Companion.historyId
import jp.lorvizo.townwifi.model.realm.CampaignTracking.Companion.maxDeliveredAt
import jp.lorvizo.townwifi.model.realm.CampaignTracking.Companion.notDirty
import jp.lorvizo.townwifi.model.realm.CampaignTracking.Companion.notTapped
import jp.lorvizo.townwifi.ui.extensions.toDateTime
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import timber.log.Timber
import java.util.Date
import javax.inject.Inject

class CampaignRepository @Inject constructor(
    private val webservice: CampaignWebservice,
    private val prefs: AppPreferences
) {
    private val realmHelper = RealmHelper

    /**
     * Any Throwable thrown by the webservice becomes a Left and is turned into an ApiError by
     * toApiError; only successful results are logged.
     */
    suspend fun getHistory(): Either<ApiError, List<Campaign>> =
        try {
            Either.right(webservice.getHistory())
        } catch (all: Throwable) {
            Either.left(all)
        }.mapLeft {
            it.toApiError()
        }.also {
            if (it is Either.Right) {
                Timber.d("getHistory - %s", it.value)
            }
        }

    fun getReadAtFlow(): Flow<DateTime> = prefs.campaignsReadAt.get()
    /**
     * Unlike getReadAtFlow, this suspends for a single current value instead of observing later
     * changes.
     */
    suspend fun getReadAt(): DateTime = prefs.campaignsReadAt.first()
    suspend fun putReadAt(readAt: DateTime) {
        prefs.campaignsReadAt.set(readAt)
    }

    suspend fun send(trackings: List<CampaignTracking>) {
        webservice.send(trackings)
    }

    /**
     * Results are copied out of Realm before use closes the instance, so the returned list stays
     * readable after the Realm is gone.
     */
    suspend fun getDirtyTrackings() = withContext(Dispatchers.IO) {
        realmHelper.getInstance().use {
            it.campaignTrackings.dirty().findAll().copyFromRealm(it)
        }
    }

    /**
     * Example: with a map of 7 to 3, a tracking with historyId 7 at version 3 becomes version 0.
     * If it has since moved to version 4, it keeps that version. Ids not in the store are skipped.
     */
    suspend fun resetVersionsIfSame(idToVersion: Map<Long, Int>) {
        withContext(Dispatchers.IO) {
            realmHelper.getInstance().executeTransactionAndClose {
                // Only trackings whose version still matches the given one are reset
                it.campaignTrackings.historyIds(idToVersion.keys).findAll().forEach { tracking ->
                    if (idToVersion[tracking.historyId] == tracking.version) {
                        tracking.version = 0
                    }
                }
            }
        }
    }

    /**
     * Dirty trackings are kept whatever their delivery date; only non-dirty ones delivered before
     * date are removed.
     */
    suspend fun deleteDeliveredBefore(date: Date) {
        withContext(Dispatchers.IO) {
            realmHelper.getInstance().executeTransactionAndClose {
                it.campaignTrackings.notDirty().deliveredBefore(date).findAll().deleteAllFromRealm()
            }
        }
    }

    /**
     * onOpened runs on a detached copy, not the managed object. This returns its result, or null
     * when no tracking has that historyId.
     */
    suspend fun trackOpened(historyId: Long) = withContext(Dispatchers.IO) {
        realmHelper.getInstance().use { realm ->
            realm.campaignTrackings
                .historyId(historyId)
                .findFirst()
                ?.let {
                    it.copyFromRealm(realm)?.onOpened()
                }
        }
    }

    /**
     * emitAll suspends inside use, so the Realm stays open while the collector is active and
     * closes when collection ends or is cancelled.
     */
    fun getTrackingsFlow(): Flow<List<CampaignTracking>> = flow {
        realmHelper.getInstance().use {
            emitAll(it.campaignTrackings.findAll().toFlow())
        }
    }

    /**
     * Each change maps to the newest deliveredAt among trackings not yet tapped. When there are
     * none, it falls back to DateTime(0), the epoch.
     */
    fun getDeliveredAtFlow(): Flow<DateTime> = flow {
        RealmHelper.getInstance().use {
            emitAll(
                it.campaignTrackings.notTapped().findAllAsync().toFlow()
                    .map { notTappedList ->
                        notTappedList.maxDeliveredAt()?.toDateTime() ?: DateTime(0)
                    }
            )
        }
    }
}
