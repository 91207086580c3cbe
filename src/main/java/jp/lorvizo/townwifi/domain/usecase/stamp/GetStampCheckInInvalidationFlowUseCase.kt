/*
 * Turns card-state and location-availability updates into bare Unit ticks and merges them into one
 * flow, where each source ticks only when its own watched value changes.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import jp.lorvizo.townwifi.data.repository.LocationAvailabilityRepository
import jp.lorvizo.townwifi.data.repository.StampRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * スタンプカードの状態・現在地の利用可否の更新元を統合したフローを返すユースケース。
 *
 * カードが満了状態かどうかが変化したときと、現在地の利用可否が変化したときの両方で
 * Unit を流して再判定を促す。
 */
class GetStampCheckInInvalidationFlowUseCase @Inject constructor(
    private val repository: StampRepository,
    private val locationAvailabilityRepository: LocationAvailabilityRepository,
) {
    operator fun invoke(): Flow<Unit> {
        // Only transitions of isFull count, so card updates that keep the same full flag emit
        // nothing.
        val collectionFlow = repository.getCardStateFlow()
            .map { it.isFull }
            .distinctUntilChanged()
            .map {}
        // distinctUntilChanged must run before map {}, because after mapping every value is Unit
        // and all would compare equal.
        val availabilityFlow = locationAvailabilityRepository.availabilityFlow
            .distinctUntilChanged()
            .map {}

        // merge keeps no order between sources, so one change in each source gives two separate
        // ticks.
        return merge(collectionFlow, availabilityFlow)
    }
}
