/*
 * Maps the point-earn repository's mission flag stream to a badge stream, emitting
 * BadgeValue.Notification when mission points can be acquired and null otherwise.
 */
package jp.lorvizo.townwifi.domain.usecase.badge

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.PointEarnRepository
import jp.lorvizo.townwifi.ui.theme.BadgeValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetMissionBadgeValueFlowUseCase @Inject constructor(
    private val repository: PointEarnRepository,
) {
    operator fun invoke(): Flow<BadgeValue?> {
        return repository.isMissionPointAcquirableFlow().map { isAcquirable ->
            if (isAcquirable == true) {
                BadgeValue.Notification
            } else {
                null
            }
        }
    }
}
