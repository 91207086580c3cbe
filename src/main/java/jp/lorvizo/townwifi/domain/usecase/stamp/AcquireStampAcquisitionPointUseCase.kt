/*
 * Requests a stamp acquisition point from the repository, turns a failure into its reason, passes
 * a successful response to the point-properties handler, and returns the acquired points and stamp
 * count. It also stores the date of the response once the limit is reached, so the returned
 * isLimitReachedAtFirstToday flag is true for only the first such response per stored date.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.domain.usecase.HandlePointPropertiesUseCase
import jp.lorvizo.townwifi.model.StampAcquisitionPointResponse
import jp.lorvizo.townwifi.model.StampAcquisitionPointResult
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.util.Either
import jp.lorvizo.townwifi.util.flatMap

class AcquireStampAcquisitionPointUseCase @Inject constructor(
    private val repository: StampRepository,
    private val handlePointPropertiesUseCase: HandlePointPropertiesUseCase
) {
    suspend operator fun invoke(): Either<PointErrorReason, StampAcquisitionPointResult> {
        return repository.acquireAcquisitionPoint()
            .mapLeft { it.reason }
            .onRight { handlePointPropertiesUseCase(it) }
            .flatMap {
                // Computed before the date is saved. Saving first would make the comparison always
                // equal. For example, with D1 stored and a limit-reached response dated D2, this
                // gives true and D2 is stored. The next response dated D2 then gives false.
                val limitReachedAtFirstToday = it.isLimitReachedAtFirstToday()
                if (limitReachedAtFirstToday) {
                    repository.setAcquisitionPointLimitReachedDate(it.date)
                }

                Either.Right(
                    StampAcquisitionPointResult(
                        acquiredPoints = it.acquiredPoints,
                        stampCount = it.stampCount,
                        isLimitReachedAtFirstToday = limitReachedAtFirstToday
                    )
                )
            }
    }

    // True only when the limit is reached and that date has not been recorded yet.
    private suspend fun StampAcquisitionPointResponse.isLimitReachedAtFirstToday(): Boolean {
        return this.isLimitReached && this.date != repository.getAcquisitionPointLimitReachedDate()
    }
}
