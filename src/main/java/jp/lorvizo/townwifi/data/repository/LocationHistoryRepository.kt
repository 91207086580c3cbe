/*
 * Keeps location history records in the local DAO and uploads them through the web service. Each
 * method is a direct suspend pass-through with no error handling, so any exception from the DAO or
 * the network reaches the caller unchanged.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject
import jp.lorvizo.townwifi.data.network.webservice.LocationHistoryWebservice
import jp.lorvizo.townwifi.data.network.webservice.LocationHistoryWebservice.Companion.create
import jp.lorvizo.townwifi.data.room.LocationHistoryDao
import jp.lorvizo.townwifi.model.LocationHistory
import org.joda.time.DateTime

class LocationHistoryRepository @Inject constructor(
    private val webservice: LocationHistoryWebservice,
    private val dao: LocationHistoryDao
) {
    suspend fun findByMeasuredAt(measuredAt: DateTime) =
        dao.findByMeasuredAt(measuredAt)

    suspend fun insert(history: LocationHistory) {
        dao.insert(history)
    }

    suspend fun deleteBefore(expiry: DateTime) {
        dao.deleteBefore(expiry)
    }

    suspend fun getAll() =
        dao.getAll()

    /**
     * Uploading leaves the local rows in place; they are removed only when delete is called
     * separately.
     */
    suspend fun sync(histories: List<LocationHistory>) {
        webservice.create(histories)
    }

    suspend fun delete(histories: List<LocationHistory>) {
        dao.delete(histories)
    }
}
