/*
 * Wraps the point web service's mission calls and a daily mission counter kept in preferences.
 * Each network call runs inside Either.catch, its Left side is converted to a domain error, and
 * the whole result is logged before it is returned.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject

import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.prefs.AbstractPreferences.Companion.increment
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.extensions.toMissionError
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.model.MissionLists
import jp.lorvizo.townwifi.model.error.MissionError
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.util.Either

import timber.log.Timber

class MissionRepository @Inject constructor(
    private val prefs: AppPreferences,
    private val webservice: PointWebservice,
) {
    suspend fun incrementAcquiredDailyMissionCount(): Int =
        prefs.acquiredDailyMissionCount.increment()

    /**
     * Passes null to toPointError, so a failure here carries no monthly limitation group, unlike
     * the offer lookup.
     */
    suspend fun getLists(): Either<PointError, MissionLists> =
        Either.catch { webservice.getMissionLists() }
            .mapLeft { it.toPointError(null) }
            .also { Timber.d("getMissionLists - %s", it) }

    /**
     * Failures become MissionError rather than PointError, so callers handle a different error
     * type than for getLists.
     */
    suspend fun acquire(userMissionId: Long): Either<MissionError, MissionLists> =
        Either.catch { webservice.acquireMissionPoint(userMissionId) }
            .mapLeft { it.toMissionError() }
            .also { Timber.d("acquire - %s", it) }
}
