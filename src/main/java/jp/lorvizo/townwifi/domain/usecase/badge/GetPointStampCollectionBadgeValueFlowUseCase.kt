/*
 * Emits a notification badge while the stamp card holds a collection id missing from the seen ids,
 * and recomputes whenever either source changes.
 */
package jp.lorvizo.townwifi.domain.usecase.badge

import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.StampCollectionRepository
import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class GetPointStampCollectionBadgeValueFlowUseCase @Inject constructor(
    stampRepository: StampRepository,
    stampCollectionRepository: StampCollectionRepository
) {
    /**
     * Stamps without a collection id are dropped, and distinctUntilChanged skips card updates that
     * leave the id set unchanged.
     */
    private val newCollectionIdsFlow = stampRepository.getCardStateFlow()
        .map { it.stamps.mapNotNull { stamp -> stamp.collectionId }.toSet() }
        .distinctUntilChanged()
    private val seenCollectionIdsFlow = stampCollectionRepository.getSeenIdsFlow()

    /**
     * Example: new {1,2} with seen {1} gives Notification, while seen {1,2,3} gives null.
     */
    operator fun invoke(): Flow<BadgeValue?> = newCollectionIdsFlow.combine(seenCollectionIdsFlow)
    { newIds, seenIds -> if ((newIds - seenIds).isNotEmpty()) BadgeValue.Notification else null }
}
