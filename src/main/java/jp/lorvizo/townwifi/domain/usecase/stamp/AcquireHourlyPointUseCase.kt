/*
 * Grants hourly points and returns the acquisition with its first property set to a running total,
 * after handlePointPropertiesUseCase has run.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.domain.usecase.HandlePointPropertiesUseCase
import jp.lorvizo.townwifi.model.HourlyPointAcquisition
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.util.Either

/**
 * 毎時付与するポイントを付与する
 */
class AcquireHourlyPointUseCase @Inject constructor(
    private val repository: StampRepository,
    private val handlePointPropertiesUseCase: HandlePointPropertiesUseCase
) {
    suspend operator fun invoke(points: Int, stackedPoints: Int, isMrec: Boolean): Either<PointErrorReason, HourlyPointAcquisition> {
        // No points are sent when nothing is stacked. With points 10, stackedPoints 0 sends null
        // and stackedPoints 3 sends 10.
        val apiPoints = if (stackedPoints <= 0) null else points
        return repository.acquireHourlyPoint(apiPoints, isMrec)
            .fold(
                {
                    Either.Left(it.reason)
                },
                {
                    Either.Right(it)
                }
            ).onRight { handlePointPropertiesUseCase(it) }
            .map {
                // A null acquiredPoints counts as 0. So stackedPoints 5 with acquiredPoints 3
                // gives 8, and stackedPoints 5 with null gives 5.
                val pointsFromApi = it.acquiredPoints ?: 0
                // 先頭のプロパティに積み上げ分を加算した値を設定する
                it.copy(stackedPoints + pointsFromApi)
            }
    }
}
