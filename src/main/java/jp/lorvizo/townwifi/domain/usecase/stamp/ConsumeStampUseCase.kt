/*
 * Consumes a stamp for a point award through the stamp repository and, on success, runs follow-up
 * tracking. The invoke method packs the point flags and the caller's network and ad flags into a
 * status, then sends the status with the id to the repository. A failure is reduced to its reason,
 * and a success is wrapped with the id and status. Only a successful result triggers the
 * active-day, challenge and point-property calls, and these run after the repository call returns.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.domain.usecase.HandlePointPropertiesUseCase
import jp.lorvizo.townwifi.domain.usecase.user.TrackMineoChallengeUseCase
import jp.lorvizo.townwifi.domain.usecase.user.TrackUserActiveDayUseCase
import jp.lorvizo.townwifi.model.StampConsumption
import jp.lorvizo.townwifi.model.StampConsumptionPoint
import jp.lorvizo.townwifi.model.StampConsumptionStatus
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.realm.UserActiveDay
import jp.lorvizo.townwifi.util.Either
import javax.inject.Inject

class ConsumeStampUseCase @Inject constructor(
    private val repository: StampRepository,
    private val trackUserActiveDayUseCase: TrackUserActiveDayUseCase,
    private val trackMineoChallengeUseCase: TrackMineoChallengeUseCase,
    private val handlePointPropertiesUseCase: HandlePointPropertiesUseCase
) {
    suspend operator fun invoke(
        id: Long,
        point: StampConsumptionPoint,
        isCellular: Boolean,
        isVideo: Boolean,
        isMrec: Boolean
    ): Either<PointErrorReason, StampConsumption> {
        // The network flag is inverted here, so a call with isCellular false passes true in the
        // third slot.
        val status = StampConsumptionStatus(
            point.isMineo,
            isVideo,
            !isCellular,
            isMrec,
            point.isAm,
            point.isPresent
        )
        // Left is narrowed to its reason, so callers see only the PointErrorReason and never the
        // repository's error wrapper.
        return when (val result = repository.consume(id, status)) {
            is Either.Left -> Either.Left(result.value.reason)
            is Either.Right -> Either.Right(result.value)
        }.map { StampConsumption(id, status, it) }.also { result ->
            if (result is Either.Right) {
                val consumption = result.value
                if (status.isVideo) {
                    trackUserActiveDayUseCase(UserActiveDay.Type.POINT)
                }
                // The challenge is tracked only when the consumption is Mineo, video and Wi-Fi
                // together, so any one false flag skips it.
                if (status.isMineo && status.isVideo && status.isWifi) {
                    trackMineoChallengeUseCase()
                }
                handlePointPropertiesUseCase(consumption.result)
            }
        }
    }
}
