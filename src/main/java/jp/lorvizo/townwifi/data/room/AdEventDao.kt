/*
 * Room DAO for stored ad events that supports a sync cycle: fetch unsynced events, increment their
 * attempt count, stamp syncedAt, then purge rows that are synced, over-tried or old. getNotSynced
 * skips rows once syncCount reaches 5, even before deleteSyncedOver removes them.
 */
package jp.lorvizo.townwifi.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import jp.lorvizo.townwifi.model.AdEvent
import jp.lorvizo.townwifi.model.AdEventName
import kotlinx.coroutines.flow.Flow
import org.joda.time.DateTime
import java.util.UUID

@Dao
interface AdEventDao {
    @Query("SELECT * FROM AdEvent WHERE name IN (:names) ORDER BY createdAt DESC")
    fun getFlow(names: List<AdEventName>): Flow<List<AdEvent>>

    /**
     * Newest first and capped at limit, so a batch of 20 returns at most the 20 latest eligible
     * rows.
     */
    @Query("SELECT * FROM AdEvent WHERE name IN (:names) AND syncedAt IS NULL AND syncCount < 5 ORDER BY createdAt DESC LIMIT :limit")
    suspend fun getNotSynced(names: List<AdEventName>, limit: Int): List<AdEvent>

    @Query("UPDATE AdEvent SET syncCount = syncCount + 1 WHERE localId IN (:localIds)")
    suspend fun incrementSyncCount(localIds: List<UUID>)

    @Query("UPDATE AdEvent SET syncedAt = :syncedAt WHERE localId IN (:localIds)")
    suspend fun updateSyncedAt(localIds: List<UUID>, syncedAt: DateTime)

    @Query("DELETE FROM AdEvent WHERE syncedAt IS NOT NULL")
    suspend fun deleteSynced()

    /**
     * Removes every row whose attempt count reached count, whether or not it was ever synced.
     */
    @Query("DELETE FROM AdEvent WHERE syncCount >= :count")
    suspend fun deleteSyncedOver(count: Int)

    @Query("DELETE FROM AdEvent WHERE createdAt < :timestamp")
    suspend fun deleteBefore(timestamp: Double)

    @Insert(entity = AdEvent::class)
    suspend fun insert(event: AdEvent)
}
