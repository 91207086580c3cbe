/*
 * Keeps ad events in a local DAO and exposes them for observing, uploading and pruning. Events are
 * inserted with a JSON body and read as flows filtered by event name. Unsynced waterfall events
 * are fetched in batches and uploaded through the point webservice. Marking them synced, counting
 * attempts and deleting old rows are separate calls.
 */
package jp.lorvizo.townwifi.data.repository

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement

import java.util.UUID

import javax.inject.Inject

import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice.Companion.syncAdEvents
import jp.lorvizo.townwifi.data.repository.extensions.toApiError
import jp.lorvizo.townwifi.data.room.AdEventDao
import jp.lorvizo.townwifi.model.AdEvent
import jp.lorvizo.townwifi.model.AdEventName
import jp.lorvizo.townwifi.model.AdEventTag
import jp.lorvizo.townwifi.model.error.ApiError
import jp.lorvizo.townwifi.util.Either

import kotlinx.coroutines.flow.Flow

import org.joda.time.DateTime

@Suppress("TooManyFunctions")
class AdEventRepository @Inject constructor(
    private val dao: AdEventDao,
    private val webservice: PointWebservice
) {
    /**
     * Event bodies are serialized with snake_case field names, so a field named adUnitId becomes
     * ad_unit_id.
     */
    private val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    suspend fun insert(
        eventName: AdEventName,
        tag: AdEventTag,
        eventBody: Any?
    ) {
        // Any object is first turned into a Gson JSON tree, so a null body is stored as a JSON
        // null element.
        insert(eventName, tag, gson.toJsonTree(eventBody))
    }

    suspend fun insert(
        eventName: AdEventName,
        tag: AdEventTag,
        eventBody: JsonElement
    ) {
        dao.insert(
            AdEvent(
                eventName = eventName,
                tag = tag,
                eventBody = eventBody,
                appVersion = "9.5.0"
            )
        )
    }

    fun getApplovinWaterfallsFlow(): Flow<List<AdEvent>> =
        dao.getFlow(
            listOf(
                AdEventName.ApplovinWaterfall,
                AdEventName.ApplovinWaterfallError,
            )
        )

    fun getApplovinRevenuesFlow(): Flow<List<AdEvent>> =
        dao.getFlow(
            listOf(
                AdEventName.ApplovinRevenue
            )
        )

    /**
     * Only waterfall and waterfall-error events are returned for upload, so revenue events stay
     * local.
     */
    suspend fun getSyncable(limit: Int): List<AdEvent> =
        dao.getNotSynced(
            listOf(
                AdEventName.ApplovinWaterfall,
                AdEventName.ApplovinWaterfallError,
            ),
            limit
        )

    suspend fun updateSyncedAt(
        localIds: List<UUID>,
        syncedAt: DateTime = DateTime.now()
    ) = dao.updateSyncedAt(localIds, syncedAt)

    suspend fun incrementSyncCount(localIds: List<UUID>) =
        dao.incrementSyncCount(localIds)

    suspend fun deleteSynced() =
        dao.deleteSynced()

    suspend fun deleteSyncedOver(count: Int) =
        dao.deleteSyncedOver(count)

    /**
     * The DAO takes seconds as a Double, so a DateTime at 1500 ms is passed as 1.5.
     */
    suspend fun deleteBefore(timestamp: DateTime) =
        dao.deleteBefore(timestamp.millis / 1000.0)

    suspend fun sync(
        events: List<AdEvent>
    ): Either<ApiError, Unit> =
        Either.catching {
            // Either.catching wraps the upload, and its left side is mapped to ApiError. This
            // method does not update syncedAt or the sync count itself.
            webservice.syncAdEvents(events)
        }.mapLeft {
            it.toApiError()
        }
}
