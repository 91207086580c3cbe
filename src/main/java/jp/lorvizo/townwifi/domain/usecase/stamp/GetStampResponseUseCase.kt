/*
 * Fetches the stamp response, reduces any failure to its PointErrorReason, and passes a successful
 * response to the point properties handler before returning it.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.domain.usecase.HandlePointPropertiesUseCase
import jp.lorvizo.townwifi.model.StampResponse
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.util.Either

/**
 * Obtain Stamp data from repository and perform point properties handling
 */
class GetStampResponseUseCase @Inject constructor(
    private val repository: StampRepository,
    private val handlePointPropertiesUseCase: HandlePointPropertiesUseCase,
) {
    /**
     * apply returns the mapped Either as is, and the safe cast runs the handler only for Right, so
     * a Left skips it.
     */
    suspend operator fun invoke(): Either<PointErrorReason, StampResponse> =
        repository.getResponse().mapLeft { it.reason }.apply {
            (this as? Either.Right)?.let { handlePointPropertiesUseCase(it.value) }
        }
}
