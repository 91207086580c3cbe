/*
 * Acquires launch points through the repository, passes a successful response to the
 * point-properties handler, and returns either the failure reason or the acquired point count.
 */
package jp.lorvizo.townwifi.domain.usecase

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.MainRepository
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.util.Either

class AcquireLaunchPointUseCase @Inject constructor(
    private val repository: MainRepository,
    private val handlePointPropertiesUseCase: HandlePointPropertiesUseCase,
) {
    suspend operator fun invoke(): Either<PointErrorReason, Int> {
        val result = repository.acquireLaunchPoint()
        val mappedResult = result.mapLeft { it.reason }
        if (mappedResult is Either.Right) {
            // This runs before the result is narrowed to the point count, so the handler receives
            // the full response; failures skip it.
            handlePointPropertiesUseCase(mappedResult.value)
        }
        return mappedResult.map { it.acquiredPoints }
    }
}
