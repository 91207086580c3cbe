/*
 * Fills a stamp through the repository and reduces a failure to its reason. A successful
 * StampFillResult is passed to the point-properties handler, and the same Either is returned
 * unchanged.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.domain.usecase.HandlePointPropertiesUseCase
import jp.lorvizo.townwifi.model.StampFill
import jp.lorvizo.townwifi.model.StampFillResult
import jp.lorvizo.townwifi.model.error.StampFillErrorReason
import jp.lorvizo.townwifi.util.Either
import javax.inject.Inject

class FillStampUseCase @Inject constructor(
    private val repository: StampRepository,
    private val handlePointPropertiesUseCase: HandlePointPropertiesUseCase
) {
    suspend operator fun invoke(stampFill: StampFill): Either<StampFillErrorReason, StampFillResult> =
        when (val result = repository.fill(stampFill)) {
            is Either.Left -> Either.Left(result.value.reason)
            is Either.Right -> Either.Right(result.value)
        }.also {
            (it as? Either.Right)?.value?.apply {
                // This runs only for Right, and also returns the original result, so the handler
                // cannot change what the caller receives.
                handlePointPropertiesUseCase(this)
            }
        }
}
