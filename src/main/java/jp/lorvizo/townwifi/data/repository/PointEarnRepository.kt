/*
 * Reads point data from two sources: the webservice and AppPreferences. Webservice calls, for the
 * current point response and the earn history, catch any Throwable into a Left, map it to a domain
 * error type and log the result. Preference-backed values cover total points, a pause flag, a seen
 * total, an expiry date and mission acquirability. They are exposed as Flows for observation, with
 * suspend setters that write the stored value.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.extensions.toPointEarnHistoryError
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.model.PointEarnHistoryResult
import jp.lorvizo.townwifi.model.PointResponse
import jp.lorvizo.townwifi.model.error.PointEarnHistoryError
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.Flow
import org.joda.time.LocalDate
import org.joda.time.YearMonth
import timber.log.Timber

class PointEarnRepository @Inject constructor(
    private val prefs: AppPreferences,
    private val webservice: PointWebservice
) {
    /**
     * A failure of the network call never escapes as an exception; callers get a Left holding the
     * PointError from toPointError.
     */
    suspend fun getResponse(): Either<PointError, PointResponse> = try {
        Either.Right(webservice.getPointResponse())
    } catch (e: Throwable) {
        Either.Left(e)
    }.mapLeft {
        it.toPointError()
    }
        .tap { Timber.d("getResponse - %s", it) }

    fun getTotalPointsFlow(): Flow<Int> = prefs.totalPoints.get()

    suspend fun setTotalPoints(totalPoints: Int) {
        prefs.totalPoints.set(totalPoints)
    }

    fun isTotalPointsPausedFlow(): Flow<Boolean> = prefs.isTotalPointsPaused.get()

    suspend fun setTotalPointsPaused(isPaused: Boolean) {
        prefs.isTotalPointsPaused.set(isPaused)
    }

    /**
     * Unlike the Flow getters, this suspends for a single value, so the caller gets a snapshot
     * that does not update later.
     */
    suspend fun getSeenTotalPoints(): Int = prefs.seenTotalPoints.first()

    suspend fun setSeenTotalPoints(totalPoints: Int) {
        prefs.seenTotalPoints.set(totalPoints)
    }

    /**
     * The element type is nullable, so collectors must handle a null date; the setter only accepts
     * a non-null date.
     */
    fun getExpiredDateFlow(): Flow<LocalDate?> = prefs.pointExpiredDate.get()

    suspend fun setExpiredDate(date: LocalDate) {
        prefs.pointExpiredDate.set(date)
    }

    /**
     * Nullable, unlike isTotalPointsPausedFlow, so collectors see three states: true, false or
     * null.
     */
    fun isMissionPointAcquirableFlow(): Flow<Boolean?> = prefs.isMissionPointAcquirable.get()

    suspend fun setMissionPointAcquirable(isAcquirable: Boolean) {
        prefs.isMissionPointAcquirable.set(isAcquirable)
    }

    /**
     * The month defaults to null and is passed straight to getHistory. Errors map through
     * toPointEarnHistoryError rather than toPointError, giving history failures their own error
     * type.
     */
    suspend fun getHistoryResult(
        month: YearMonth? = null
    ): Either<PointEarnHistoryError, PointEarnHistoryResult> = try {
        Either.Right(webservice.getHistory(month))
    } catch (e: Throwable) {
        Either.Left(e)
    }.mapLeft {
        it.toPointEarnHistoryError()
    }
        .tap { Timber.d("getHistoryResult - %s", it) }
}
