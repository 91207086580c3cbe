/*
 * Builds the Other tab's single badge from the message badge flow and the point stamp collection
 * badge flow.
 */
package jp.lorvizo.townwifi.domain.usecase.badge

import javax.inject.Inject
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * その他タブのバッジ表示用
 */
class GetOtherBadgeValueFlowUseCase @Inject constructor(
    private val getMessageBadgeValueFlowUseCase: GetMessageBadgeValueFlowUseCase,
    private val getPointStampCollectionBadgeValueFlowUseCase: GetPointStampCollectionBadgeValueFlowUseCase
) {
    /**
     * This emits once both sources have emitted, then on each change. Either non-null value
     * becomes Notification, and only both null clears the badge.
     */
    operator fun invoke(): Flow<BadgeValue?> = combine(
        getMessageBadgeValueFlowUseCase(),
        getPointStampCollectionBadgeValueFlowUseCase()
    ) { messageInterest, stampBook ->
        if (messageInterest != null || stampBook != null) BadgeValue.Notification else null
    }
}
