/*
 * Counts one more watched video through MineoRepository. When the new total is a milestone key in
 * MINEO_CHALLENGE_TYPES, it records an active day of that milestone's type through
 * TrackUserActiveDayUseCase.
 */
package jp.lorvizo.townwifi.domain.usecase.user

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.MineoRepository
import jp.lorvizo.townwifi.model.realm.UserActiveDay

class TrackMineoChallengeUseCase @Inject constructor(
    private val mineoRepository: MineoRepository,
    private val trackUserActiveDayUseCase: TrackUserActiveDayUseCase
) {
    suspend operator fun invoke() {
        val count = mineoRepository.incrementVideoWatchedCount()
        // Only exact keys match, so only totals of 1, 10, 20 and 50 trigger tracking. A total of
        // 11 maps to null and does nothing.
        MINEO_CHALLENGE_TYPES[count]?.let {
            trackUserActiveDayUseCase(it)
        }
    }

    companion object {
        private val MINEO_CHALLENGE_TYPES = mapOf(
            1 to UserActiveDay.Type.MINEO_CHALLENGE,
            10 to UserActiveDay.Type.MINEO_CHALLENGE10,
            20 to UserActiveDay.Type.MINEO_CHALLENGE20,
            50 to UserActiveDay.Type.MINEO_CHALLENGE50
        )
    }
}
