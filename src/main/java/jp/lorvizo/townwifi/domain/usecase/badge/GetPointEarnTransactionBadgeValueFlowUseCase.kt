/*
 * Republishes the interest badge flow as the Transaction child tab's badge, so it emits New or
 * null, and the Earn tab folds it into Notification.
 */
package jp.lorvizo.townwifi.domain.usecase.badge

import javax.inject.Inject
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import kotlinx.coroutines.flow.Flow

/**
 * Pointタブ → Earn → Transaction 子タブのバッジ表示用
 */
class GetPointEarnTransactionBadgeValueFlowUseCase @Inject constructor(
    private val getInterestBadgeValueFlowUseCase: GetPointEarnInterestBadgeValueFlowUseCase
) {
    operator fun invoke(): Flow<BadgeValue?> = getInterestBadgeValueFlowUseCase()
}
