/*
 * Requests a check-in stamp for the given locality and returns the acquisition as Right, or Left
 * holding just the failure's reason. A successful acquisition is handed to
 * handlePointPropertiesUseCase before it is returned.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.domain.usecase.HandlePointPropertiesUseCase
import jp.lorvizo.townwifi.model.StampCheckInAcquisition
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.util.Either

/**
 * チェックインスタンプ取得ユースケース
 */
class AcquireCheckInStampUseCase @Inject constructor(
    private val repository: StampRepository,
    private val handlePointPropertiesUseCase: HandlePointPropertiesUseCase
) {
    suspend operator fun invoke(locality: String): Either<PointErrorReason, StampCheckInAcquisition> {
        // The locality string is passed to the repository unchanged, with no checking here.
        return repository.acquireCheckIn(locality)
            .fold(
                {
                    Either.Left(it.reason)
                },
                {
                    Either.Right(it)
                }
            ).onRight { handlePointPropertiesUseCase(it) }
    }
}
