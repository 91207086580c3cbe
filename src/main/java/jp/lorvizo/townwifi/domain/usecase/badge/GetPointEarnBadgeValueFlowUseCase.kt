/*
 * Merges the transaction, mission, stamp, game and offer badge flows into one badge for the Earn
 * child tab.
 */
package jp.lorvizo.townwifi.domain.usecase.badge

import javax.inject.Inject
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Pointタブ → Earn 子タブのバッジ表示用
 */
class GetPointEarnBadgeValueFlowUseCase @Inject constructor(
    private val getTransactionBadgeValueFlowUseCase: GetPointEarnTransactionBadgeValueFlowUseCase,
    private val getMissionBadgeValueFlowUseCase: GetMissionBadgeValueFlowUseCase,
    private val getStampBadgeValueFlowUseCase: GetStampBadgeValueFlowUseCase,
    private val getGameBadgeValueFlowUseCase: GetGameBadgeValueFlowUseCase,
    private val getOfferBadgeValueFlowUseCase: GetOfferBadgeValueFlowUseCase
) {
    /**
     * With one lambda parameter this is the vararg combine, so badges holds each flow's latest
     * value. For example, [null, New, null, null, null] makes any true and yields Notification,
     * while all null makes takeIf return null.
     */
    operator fun invoke(): Flow<BadgeValue?> = combine(
        getTransactionBadgeValueFlowUseCase(),
        getMissionBadgeValueFlowUseCase(),
        getStampBadgeValueFlowUseCase(),
        getGameBadgeValueFlowUseCase(),
        getOfferBadgeValueFlowUseCase()
    ) { badges -> badges.any { it != null }.takeIf { it }?.let { BadgeValue.Notification } }
}
