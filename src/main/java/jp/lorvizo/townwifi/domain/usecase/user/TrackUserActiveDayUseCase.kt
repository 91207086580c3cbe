/*
 * Records activity of a given type against the day number since install. Each type/day pair is
 * stored in UserRepository so it is sent only once. A pair gets Adjust and Firebase events when
 * AdjustHelper.TrackEvent.from yields an event for it. The milestones from getMatchedDayCounts get
 * Firebase events only.
 */
package jp.lorvizo.townwifi.domain.usecase.user

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.UserRepository
import jp.lorvizo.townwifi.domain.manager.AdjustHelper
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.realm.UserActiveDay
import jp.lorvizo.townwifi.util.FirebaseEventHelper

import org.joda.time.Days
import org.joda.time.Instant

import timber.log.Timber

class TrackUserActiveDayUseCase @Inject constructor(
    private val repository: UserRepository
) {
    suspend operator fun invoke(type: UserActiveDay.Type) {
        val activeDayCount = getActiveDayCountFromInstalled()
        Timber.d("activeDayCount - $activeDayCount, type - $type")

        // 同じ種別・日数のものは未記録の場合のみトラック
        AdjustHelper.TrackEvent.from(type, activeDayCount)?.let {
            val activeDay = UserActiveDay(type, activeDayCount)
            if (!repository.hasActiveDay(activeDay)) {
                AdjustHelper.track(it)
                FirebaseEventHelper.track(FirebaseEvent.ActiveDay(type, activeDayCount))
                repository.insertActiveDay(activeDay)
            }
        }
        // 該当する日数のうち未記録のものをFirebaseにのみトラック
        getMatchedDayCounts(type, activeDayCount).forEach { matchedDayCount ->
            val matchedActiveDay = UserActiveDay(type, matchedDayCount)
            // A pair already stored by the block above is skipped here. For example, an ALL event
            // on day 7 is sent to Firebase just once.
            if (!repository.hasActiveDay(matchedActiveDay)) {
                FirebaseEventHelper.track(FirebaseEvent.ActiveDay(type, matchedDayCount))
                repository.insertActiveDay(matchedActiveDay)
            }
        }
    }

    private suspend fun getActiveDayCountFromInstalled(): Int {
        // An install time must already be stored, or this throws.
        val installedAt = repository.getInstalledAt()!!
        // Whole 24-hour spans plus one, so the install day is day 1. If the app was installed 36
        // hours ago, this gives 1 + 1 = 2.
        return Days.daysBetween(installedAt, Instant()).days + 1
    }

    private fun getMatchedDayCounts(type: UserActiveDay.Type, activeDayCount: Int): List<Int> {
        return when (type) {
            // These types match only on an exact listed day. Day 14 yields [14], and day 15 yields
            // nothing.
            UserActiveDay.Type.PUBLIC,
            UserActiveDay.Type.ALL -> TARGET_ACTIVE_DAY_COUNTS.filter { it == activeDayCount }
            // These types take every marketing milestone at or after today. On day 5 this yields 7
            // and 30, and on day 31 it yields nothing.
            UserActiveDay.Type.MINEO,
            UserActiveDay.Type.MINEO_EXCHANGE,
            UserActiveDay.Type.MINEO_CHALLENGE,
            UserActiveDay.Type.MINEO_CHALLENGE10,
            UserActiveDay.Type.MINEO_CHALLENGE20,
            UserActiveDay.Type.MINEO_CHALLENGE50 ->
                TARGET_ACTIVE_DAY_COUNTS_FOR_MARKETING.filter { it >= activeDayCount }
            // これに引っかかった場合はなにもせず終了
            UserActiveDay.Type.POINT,
            UserActiveDay.Type.QUIZ,
            UserActiveDay.Type.GAME -> emptyList()
        }
    }

    companion object {
        private val TARGET_ACTIVE_DAY_COUNTS = setOf(1, 2, 3, 7, 14, 30, 60, 120, 240, 360)
        private val TARGET_ACTIVE_DAY_COUNTS_FOR_MARKETING = setOf(1, 7, 30)
    }
}
