/*
 * Turns the stamp card state stream into a badge value, emitting the count of unconsumed stamps
 * for each new card state.
 */
package jp.lorvizo.townwifi.domain.usecase.badge

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.ui.theme.BadgeValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetStampBadgeValueFlowUseCase @Inject constructor(
    private val repository: StampRepository,
) {
    operator fun invoke(): Flow<BadgeValue?> {
        return repository.getCardStateFlow()
            .map { card -> card.stamps.count { !it.isConsumed() } }
            .map { count -> if (count > 0) BadgeValue.Number(count) else null }
    }
}
