package jp.lorvizo.townwifi.domain.usecase.stamp

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.MainRepository
import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.ui.content.main.MainTab

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Flow for UI use. True, if stamp card is full and the full balloon should be visible.
 * False, otherwise.
 */
class GetStampFullBalloonVisibleFlowUseCase @Inject constructor(
    private val mainRepository: MainRepository,
    private val stampRepository: StampRepository,
) {

    /**
     * Emits nothing until each of the three flows has emitted once. After that, any change
     * re-evaluates all three, and distinctUntilChanged drops repeats so the UI sees only
     * true/false transitions.
     */
    operator fun invoke(): Flow<Boolean> = combine(
        // Not on the point earn tab
        mainRepository.getTabFlow().map { tab -> tab != MainTab.PointEarn },
        // Stamps card full
        stampRepository.getCardStateFlow().map { cardState -> cardState.isFull },
        // And full balloon was not shown yet
        stampRepository.getFullBalloonShownFlow().map { shown -> shown.not() },
    ) { list -> list.all { item -> item } }.distinctUntilChanged()

}
