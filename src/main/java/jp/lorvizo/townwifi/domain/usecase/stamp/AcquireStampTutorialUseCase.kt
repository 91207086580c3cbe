/*
 * Grants the stamp tutorial points only when the stored status has grant points that are not yet
 * acquired; otherwise it returns null without calling the acquisition. After a successful
 * acquisition, it saves the status as acquired with the granted points, then passes the
 * acquisition to the point-properties handler. Errors from either repository call become their
 * reason.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.StampTutorialRepository
import jp.lorvizo.townwifi.domain.usecase.HandlePointPropertiesUseCase
import jp.lorvizo.townwifi.model.StampTutorialAcquisition
import jp.lorvizo.townwifi.model.StampTutorialStatus
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.util.Either
import jp.lorvizo.townwifi.util.flatMap

class AcquireStampTutorialUseCase @Inject constructor(
    private val repository: StampTutorialRepository,
    private val handlePointPropertiesUseCase: HandlePointPropertiesUseCase
) {
    suspend operator fun invoke(): Either<PointErrorReason, StampTutorialAcquisition?> {
        return repository.getStatus()
            .flatMap {
                when {
                    it.grantPoints == null -> Either.Right(null)
                    it.isAcquired -> Either.Right(null)
                    else -> acquire()
                }
            }
            .mapLeft { it.reason }
    }

    private suspend fun acquire(): Either<PointError, StampTutorialAcquisition?> {
        return repository.acquire()
            .onRight { acquisition ->
                repository.setStatus(
                    StampTutorialStatus(
                        grantPoints = acquisition.acquiredPoints,
                        isAcquired = true
                    )
                )
                handlePointPropertiesUseCase(acquisition)
            }
    }
}
