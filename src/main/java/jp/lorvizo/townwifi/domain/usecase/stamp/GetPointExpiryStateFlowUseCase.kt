/*
 * Pairs the latest expiry date with the latest point total from the repository into one stream of
 * point-expiry states.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.PointEarnRepository
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.PointExpiryState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.combine

/**
 * 保有ポイントとポイント失効日を通知するFlowを取得
 */
class GetPointExpiryStateFlowUseCase @Inject constructor(
    private val repository: PointEarnRepository
) {

    operator fun invoke(): Flow<PointExpiryState> {
        // Null dates are dropped, so nothing is emitted until a non-null date and a total have
        // both arrived; after that, an update from either side emits again.
        return repository.getExpiredDateFlow().filterNotNull().combine(
            repository.getTotalPointsFlow()
        ) { expiredDate, totalPoints ->
            PointExpiryState(totalPoints, expiredDate)
        }
    }
}
