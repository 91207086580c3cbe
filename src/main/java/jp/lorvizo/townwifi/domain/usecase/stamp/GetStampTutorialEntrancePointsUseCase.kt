/*
 * Reports the points the stamp tutorial entrance can still grant: null once the entrance has been
 * shown, otherwise the status's grant points, with repository failures reduced to their
 * PointErrorReason.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.StampTutorialRepository
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.util.Either

class GetStampTutorialEntrancePointsUseCase @Inject constructor(
    private val repository: StampTutorialRepository,
) {
    suspend operator fun invoke(): Either<PointErrorReason, Int?> = if (repository.isEntranceShown()) {
        Either.Right(null)
    } else {
        when (val result = getAcquirablePoints()) {
            is Either.Left -> Either.Left(result.value.reason)
            is Either.Right -> Either.Right(result.value)
        }
    }

    /**
     * Yields null when the points were already acquired or the status has none; for example,
     * grantPoints 50 with isAcquired true gives null.
     */
    private suspend fun getAcquirablePoints(): Either<PointError, Int?> = repository.getStatus().map { status ->
        status.grantPoints?.takeIf { !status.isAcquired }
    }
}
