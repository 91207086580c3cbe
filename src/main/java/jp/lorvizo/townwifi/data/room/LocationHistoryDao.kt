/*
 * Room DAO for recorded location samples, queried by measuredAt. Converters binds measuredAt as
 * epoch milliseconds, so findByMeasuredAt needs an exact millisecond match.
 */
package jp.lorvizo.townwifi.data.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import jp.lorvizo.townwifi.model.LocationHistory
import org.joda.time.DateTime

@Dao
interface LocationHistoryDao {
    @Query("SELECT * FROM LocationHistory WHERE measuredAt = :measuredAt LIMIT 1")
    suspend fun findByMeasuredAt(measuredAt: DateTime): LocationHistory?

    @Query("SELECT * FROM LocationHistory ORDER BY measuredAt DESC")
    suspend fun getAll(): List<LocationHistory>

    @Delete
    suspend fun delete(histories: List<LocationHistory>)

    /**
     * The comparison is strict, so a row measured exactly at measuredAt is kept.
     */
    @Query("DELETE FROM LocationHistory WHERE measuredAt < :measuredAt")
    suspend fun deleteBefore(measuredAt: DateTime)

    @Insert(entity = LocationHistory::class)
    suspend fun insert(history: LocationHistory)
}
