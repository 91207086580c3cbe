/*
 * Wraps a remote point and stamp service together with preference-backed stamp card state. Each
 * network method runs its webservice call inside Either.catch, maps any thrown exception to a
 * PointError (or a StampFillError for fill), logs only successful values through Timber, and
 * returns the Either unchanged. Preference accessors come in three kinds: get() for an observable
 * Flow, first() for a one-shot suspend read, and set or update for writes. The repository keeps no
 * state of its own beyond its two injected dependencies.
 */
package jp.lorvizo.townwifi.data.repository

import android.content.Context
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice.Companion.acquireActionBonus
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice.Companion.acquireCheckIn
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice.Companion.acquireHourlyPoint
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.data.repository.extensions.toStampFillError
import jp.lorvizo.townwifi.di.SingletonEntryPoint
import jp.lorvizo.townwifi.model.ActionBonusAcquisition
import jp.lorvizo.townwifi.model.HourlyPointAcquisition
import jp.lorvizo.townwifi.model.StampAcquisitionPointResponse
import jp.lorvizo.townwifi.model.StampCardState
import jp.lorvizo.townwifi.model.StampCheckInAcquisition
import jp.lorvizo.townwifi.model.StampCheckInStatus
import jp.lorvizo.townwifi.model.StampConsumptionPoint
import jp.lorvizo.townwifi.model.StampConsumptionResult
import jp.lorvizo.townwifi.model.StampConsumptionStatus
import jp.lorvizo.townwifi.model.StampExtra
import jp.lorvizo.townwifi.model.StampFill
import jp.lorvizo.townwifi.model.StampFillResult
import jp.lorvizo.townwifi.model.StampResponse
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import jp.lorvizo.townwifi.model.error.StampFillError
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.Flow
import org.joda.time.LocalDate
import timber.log.Timber
import javax.inject.Inject

/**
 * Built by constructor injection, and it holds no mutable fields, so any number of callers can
 * share one instance.
 */
class StampRepository @Inject constructor(
    private val prefs: AppPreferences,
    private val webservice: PointWebservice
) {
    companion object {
        /**
         * Looks up the instance through SingletonEntryPoint for the given context, for code that
         * cannot take constructor injection.
         */
        fun get(context: Context): StampRepository =
            SingletonEntryPoint.from(context).stampRepository
    }

    suspend fun getResponse(): Either<PointError, StampResponse> {
        // Exceptions from the call become a Left, and null is passed as the limitation group,
        // unlike the earning calls further down, which pass Earn.
        val res = Either.catch {
            webservice.getStampResponse()
        }.mapLeft { it.toPointError(null) }
        // Only Right values are logged; a Left goes back to the caller without any log line here.
        if (res is Either.Right) Timber.d("getResponse - %s", res.value)
        return res
    }

    suspend fun getExtra(): Either<PointError, StampExtra> {
        val res = Either.catch {
            webservice.getStampExtra()
        }.mapLeft { it.toPointError(null) }
        if (res is Either.Right) Timber.d("getExtra - %s", res.value)
        return res
    }

    /**
     * The Flow emits on every stored change, while getCardState suspends for just the current
     * value. updateCardState hands the stored state to the given function and writes back whatever
     * it returns.
     */
    fun getCardStateFlow(): Flow<StampCardState> = prefs.stampCardState.get()
    suspend fun getCardState(): StampCardState = prefs.stampCardState.first()
    suspend fun updateCardState(update: (s: StampCardState) -> StampCardState) =
        prefs.stampCardState.update(update)

    /**
     * Kept under a separate preference from stampCardState, so the seen state and the current
     * state can differ until setSeenCardState writes it.
     */
    fun getSeenCardStateFlow(): Flow<StampCardState> =
        prefs.seenStampCardState.get()

    suspend fun getSeenCardState(): StampCardState =
        prefs.seenStampCardState.first()

    suspend fun setSeenCardState(state: StampCardState) =
        prefs.seenStampCardState.set(state)

    fun getSeenStampFrameCountFlow(): Flow<Int> = prefs
        .seenStampFrameCount.get()

    suspend fun setSeenStampFrameCount(count: Int) = prefs
        .seenStampFrameCount.set(count)

    suspend fun isFirstAtHomeNotificationVisible() =
        prefs.isPointFirstAtHomeNotificationVisible.first()

    suspend fun setFirstAtHomeNotificationVisible(isVisible: Boolean) =
        prefs.isPointFirstAtHomeNotificationVisible.set(isVisible)

    fun getFullBalloonShownFlow(): Flow<Boolean> = prefs
        .isStampFullNotifiedOnApp.get()
    suspend fun setFullBalloonShown(isShown: Boolean) = prefs
        .isStampFullNotifiedOnApp.set(isShown)

    /**
     * The SSID is nullable, so passing null stores null rather than leaving the old value in
     * place.
     */
    suspend fun setLastSsidNotifiedFull(ssid: String?) = prefs
        .lastSsidNotifiedStampFull.set(ssid)

    suspend fun getLastSsidNotifiedFull() = prefs
        .lastSsidNotifiedStampFull.first()

    /**
     * Earning-related calls such as this one pass PointMonthlyLimitationGroup.Earn, so their
     * errors are mapped with that group.
     */
    suspend fun getConsumptionPoint(id: Long): Either<PointError, StampConsumptionPoint> {
        val res = Either.catch {
            webservice.getStampConsumptionPoint(id)
        }.mapLeft { e -> e.toPointError(PointMonthlyLimitationGroup.Earn) }
        if (res is Either.Right) Timber.d("getConsumptionPoint - %s", res.value)
        return res
    }

    suspend fun consume(
        id: Long,
        status: StampConsumptionStatus
    ): Either<PointError, StampConsumptionResult> {
        val res = Either.catch {
            webservice.consume(id, status)
        }.mapLeft { e -> e.toPointError(PointMonthlyLimitationGroup.Earn) }
        if (res is Either.Right) Timber.d("consume - %s", res.value)
        return res
    }

    suspend fun acquireAcquisitionPoint(): Either<PointError, StampAcquisitionPointResponse> {
        val res = Either.catch {
            webservice.acquireStampAcquisitionPoint()
        }.mapLeft { e -> e.toPointError(PointMonthlyLimitationGroup.Earn) }
        if (res is Either.Right) Timber.d("acquireAcquisitionPoint - %s", res.value)
        return res
    }

    /**
     * Nullable, so callers must handle the case where no limit date has been stored yet.
     */
    suspend fun getAcquisitionPointLimitReachedDate(): LocalDate? =
        prefs.stampAcquisitionPointLimitReachedDate.first()

    suspend fun setAcquisitionPointLimitReachedDate(date: LocalDate) =
        prefs.stampAcquisitionPointLimitReachedDate.set(date)

    /**
     * Failures are mapped with toStampFillError rather than toPointError, which gives this method
     * its own error type. Its log tag is "stampFill", not the method name.
     */
    suspend fun fill(stampFill: StampFill): Either<StampFillError, StampFillResult> {
        val res = Either.catch {
            webservice.fillStamps(stampFill)
        }.mapLeft { e -> e.toStampFillError() }
        if (res is Either.Right) Timber.d("stampFill - %s", res.value)
        return res
    }

    /**
     * Because the receiver is webservice, the inner call resolves to the acquireActionBonus
     * extension imported from PointWebservice's companion, not to this method. acquireCheckIn and
     * acquireHourlyPoint resolve the same way.
     */
    suspend fun acquireActionBonus(date: LocalDate): Either<PointError, ActionBonusAcquisition> {
        val res = Either.catch {
            webservice.acquireActionBonus(date)
        }.mapLeft { e -> e.toPointError(PointMonthlyLimitationGroup.Earn) }
        if (res is Either.Right) Timber.d("acquireActionBonus - %s", res.value)
        return res
    }


    /**
     * Both check-in calls pass null as the limitation group, so their errors carry no Earn group.
     */
    suspend fun getCheckInStatus(
        locality: String
    ): Either<PointError, StampCheckInStatus> {
        val res = Either.catch {
            webservice.getCheckInStatus(locality)
        }.mapLeft { e -> e.toPointError(null) }
        if (res is Either.Right) Timber.d("getCheckInStatus - %s", res.value)
        return res
    }

    suspend fun acquireCheckIn(
        locality: String
    ): Either<PointError, StampCheckInAcquisition> {
        val res = Either.catch {
            webservice.acquireCheckIn(locality)
        }.mapLeft { e -> e.toPointError(null) }
        if (res is Either.Right) Timber.d("acquireCheckIn - %s", res.value)
        return res
    }

    /**
     * doubleChancePoints may be null and is passed through unchanged together with isMrec. Errors
     * are mapped with the Earn group.
     */
    suspend fun acquireHourlyPoint(
        doubleChancePoints: Int?,
        isMrec: Boolean
    ): Either<PointError, HourlyPointAcquisition> {
        val res = Either.catch {
            webservice.acquireHourlyPoint(doubleChancePoints, isMrec)
        }.mapLeft { e -> e.toPointError(PointMonthlyLimitationGroup.Earn) }
        if (res is Either.Right) Timber.d("acquireHourlyPoint - %s", res.value)
        return res
    }

}
