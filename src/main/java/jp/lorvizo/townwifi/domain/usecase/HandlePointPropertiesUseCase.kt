/*
 * Applies a partial update of point and stamp card properties, where each Optional field is
 * written only when Present and Empty means leave unchanged. Point fields go to the earn and
 * interest repositories as separate calls. Stamp card fields are merged into the current stamp
 * card state through a single update function.
 */
package jp.lorvizo.townwifi.domain.usecase

import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.PointEarnRepository
import jp.lorvizo.townwifi.data.repository.PointInterestRepository
import jp.lorvizo.townwifi.domain.usecase.stamp.UpdateStampCardStateUseCase
import jp.lorvizo.townwifi.model.PointPropertiesContainer
import jp.lorvizo.townwifi.util.Optional

/**
 * ポイント・スタンプカードのプロパティを各リポジトリ・スタンプカード状態へ反映するUseCase
 */
class HandlePointPropertiesUseCase @Inject constructor(
    private val pointEarnRepository: PointEarnRepository,
    private val pointInterestRepository: PointInterestRepository,
    private val updateStampCardStateUseCase: UpdateStampCardStateUseCase
) {

    /**
     * Point properties are handled before stamp card properties, and either block is skipped
     * entirely when its container field is null.
     */
    suspend operator fun invoke(container: PointPropertiesContainer) {
        container.pointProperties?.let { properties ->
            when (val totalPoints = properties.totalPoints) {
                is Optional.Empty -> {}
                is Optional.Present -> {
                    // The setters run one after another, so if a later call fails, the earlier
                    // writes stay applied.
                    pointEarnRepository.setTotalPoints(totalPoints.valueOrThrow)
                }
            }

            // Empty leaves the stored expiry date untouched rather than clearing it.
            when (val pointExpiredDate = properties.pointExpiredDate) {
                is Optional.Empty -> {
                }
                is Optional.Present -> {
                    pointEarnRepository.setExpiredDate(pointExpiredDate.valueOrThrow)
                }
            }

            when (val estimatedInterestRate = properties.estimatedInterestRate) {
                is Optional.Empty -> { /* NOP */
                }
                is Optional.Present -> {
                    // The interest rate goes to a different repository from the other point
                    // fields.
                    pointInterestRepository.setEstimatedRate(estimatedInterestRate.valueOrThrow)
                }
            }

            when (val missionPointAcquirable = properties.isMissionPointAcquirable) {
                is Optional.Empty -> { /* NOP */
                }
                is Optional.Present -> {
                    // This is the last point setter. When all four fields are Empty, nothing is
                    // written to either repository.
                    pointEarnRepository.setMissionPointAcquirable(missionPointAcquirable.valueOrThrow)
                }
            }
        }

        // The lambda receives the current state and returns a copy in which every Empty field
        // keeps its current value. For example, when only stamps is Present, stamps is replaced
        // while stampFrameCount, stampFill, actionBonus and isMineoUser stay as they were.
        container.stampCardProperties?.let { stampCardProperties ->
            updateStampCardStateUseCase { state ->
                state.copy(
                    stamps = when (val stamps = stampCardProperties.stamps) {
                        is Optional.Present -> stamps.valueOrThrow
                        is Optional.Empty -> state.stamps
                    },
                    stampFrameCount = when (val stampFrameCount =
                        stampCardProperties.stampFrameCount) {
                        is Optional.Present -> stampFrameCount.valueOrThrow
                        is Optional.Empty -> state.stampFrameCount
                    },
                    stampFill = when (val stampFill = stampCardProperties.stampFill) {
                        is Optional.Present -> stampFill.valueOrThrow
                        is Optional.Empty -> state.stampFill
                    },
                    actionBonus = when (val actionBonus = stampCardProperties.actionBonus) {
                        is Optional.Present -> actionBonus.valueOrThrow
                        is Optional.Empty -> state.actionBonus
                    },
                    isMineoUser = when (val isMineoUser = stampCardProperties.isMineoUser) {
                        is Optional.Present -> isMineoUser.valueOrThrow
                        is Optional.Empty -> state.isMineoUser
                    }
                )
            }
        }
    }
}
