/*
 * Keeps the stamp tutorial state: a stored flag for whether its entrance was shown, plus the
 * tutorial status and the acquisition call from the point webservice. Status reads go to the
 * stored copy first and reach the network only when nothing is stored, and setStatus replaces that
 * stored copy. getStatus and acquire both turn any thrown failure into an Either.Left PointError
 * and log only successful values.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject

import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.model.StampTutorialAcquisition
import jp.lorvizo.townwifi.model.StampTutorialStatus
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import jp.lorvizo.townwifi.util.Either

import kotlinx.coroutines.flow.Flow

import timber.log.Timber

class StampTutorialRepository @Inject constructor(
    private val webservice: PointWebservice,
    private val prefs: AppPreferences,
) {

    /**
     * Calls prefs.get() on each access, so each read of this property gives a new Flow;
     * isEntranceShown takes just one current value instead.
     */
    val isEntranceShownFlow: Flow<Boolean>
        get() = prefs.isStampTutorialEntranceShown.get()

    suspend fun isEntranceShown(): Boolean =
        prefs.isStampTutorialEntranceShown.first()

    suspend fun setEntranceShown(isShown: Boolean) {
        prefs.isStampTutorialEntranceShown.set(isShown)
    }

    /**
     * Failures from the stored read, the network or the cache write all become Left, mapped with a
     * null limitation group.
     */
    suspend fun getStatus(): Either<PointError, StampTutorialStatus> =
        runCatching { getStatusCompat() }
            .fold(
                onSuccess = { Either.Right(it) },
                onFailure = { Either.Left(it.toPointError(null)) },
            )
            .onRight { Timber.d("getTutorialStatus - $it") }

    // Cached status first; otherwise fetch it and cache the result
    private suspend fun getStatusCompat(): StampTutorialStatus {
        // A non-null stored status returns here with no network call, so the server is asked only
        // while nothing is stored.
        prefs.stampTutorialStatus.first()?.let { return it }
        return webservice.getStampTutorialStatus()
            .also { prefs.stampTutorialStatus.set(it) }
    }

    /**
     * Overwrites the same stored value that getStatusCompat reads first.
     */
    suspend fun setStatus(status: StampTutorialStatus) {
        prefs.stampTutorialStatus.set(status)
    }

    /**
     * Always goes to the network and caches nothing; unlike getStatus, failures are mapped with
     * the Earn limitation group.
     */
    suspend fun acquire(): Either<PointError, StampTutorialAcquisition> =
        runCatching { webservice.acquireStampTutorial() }
            .fold(
                onSuccess = { Either.Right(it) },
                onFailure = { Either.Left(it.toPointError(PointMonthlyLimitationGroup.Earn)) },
            )
            .onRight { Timber.d("acquire - $it") }
}
