/*
 * Exposes the total points for display, emitting the stored seen total first and then live totals
 * only while the repository reports points as not paused.
 */
package jp.lorvizo.townwifi.domain.usecase

import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.PointEarnRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart

/**
 * 画面に表示される用の累計ポイント取得用UseCase
 * [PointEarnRepository.getTotalPointsFlow] を購読した状態で、一時停止以外は排出する。
 * 最初に表示済みの累計ポイントを排出する。
 */
class GetVisibleTotalPointsFlowUseCase @Inject constructor(
    private val repository: PointEarnRepository
) {
    operator fun invoke(): Flow<Int> {
        // combine emits once both flows have a value and again on each change. Paused becomes
        // null, which filterNotNull drops; conflate keeps the newest total, and repeats are
        // skipped.
        return repository.isTotalPointsPausedFlow()
            .combine(repository.getTotalPointsFlow()) { isPaused, totalPoints ->
                totalPoints.takeUnless { isPaused }
            }
            .filterNotNull()
            .conflate()
            .onStart {
                emit(repository.getSeenTotalPoints())
            }
            .distinctUntilChanged()
    }
}
