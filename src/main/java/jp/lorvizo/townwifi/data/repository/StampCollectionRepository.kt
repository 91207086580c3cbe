/*
 * Stores three sets of stamp collection ids (obtained, notified and seen) in app preferences and
 * fetches the stamp collection list from the point webservice. Seen ids can be read as a Flow or
 * as a single value, while obtained and notified ids are only written here. The fetch turns
 * failures into a PointError with no limitation group and logs successful results.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.model.StampCollection
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

class StampCollectionRepository @Inject constructor(
        private val prefs: AppPreferences,
        private val webservice: PointWebservice) {

    suspend fun setObtainedIds(collectionIds: Set<Int>) {
        prefs.obtainedStampCollectionIds.set(collectionIds)
    }

    suspend fun setNotifiedIds(collectionIds: Set<Int>) {
        prefs.notifiedStampCollectionIds.set(collectionIds)
    }

    fun getSeenIdsFlow(): Flow<Set<Int>> = prefs.seenStampCollectionIds.get()

    suspend fun getSeenIds(): Set<Int> = prefs.seenStampCollectionIds.first()

    suspend fun setSeenIds(collectionIds: Set<Int>) {
        prefs.seenStampCollectionIds.set(collectionIds)
    }

    /**
     * Errors carry no limitation group, and a successful result is logged under the name
     * getCollections.
     */
    suspend fun get(): Either<PointError, List<StampCollection>> = Either.catch { with(PointWebservice) { webservice.getStampCollections() } }
            .mapLeft { it.toPointError(null) }.also { if (it is Either.Right) Timber.d("getCollections - %s", it.value) }
}
