/*
 * Derives the interest badge from the repository's enabled and new flows, and it serves as the
 * Transaction child tab's badge.
 */
package jp.lorvizo.townwifi.domain.usecase.badge

import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.PointInterestRepository
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Pointタブ → Earn → Transaction 子タブのバッジ表示用
 */
class GetPointEarnInterestBadgeValueFlowUseCase @Inject constructor(
    private val repository: PointInterestRepository
) {
    /**
     * Both conditions must hold. Enabled but not new, or new while disabled, gives null rather
     * than New.
     */
    operator fun invoke(): Flow<BadgeValue?> = combine(
        repository.isEnabledFlow(),
        repository.isNewFlow()
    ) { interestEnabled, showNewBadge ->
        if (interestEnabled && showNewBadge) {
            BadgeValue.New
        } else {
            null
        }
    }
}
