/*
 * Fetches the referral destination from the repository and returns it as an Either. A failure
 * becomes Left carrying only its reason, and a success becomes Right with the acquisition
 * unchanged. On success the acquisition is first passed to handlePointPropertiesUseCase, so
 * callers get it only after its point properties have been handled.
 */
package jp.lorvizo.townwifi.domain.usecase.referral

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.ReferralRepository
import jp.lorvizo.townwifi.domain.usecase.HandlePointPropertiesUseCase
import jp.lorvizo.townwifi.model.ReferralDestAcquisition
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.util.Either

/**
 * リファラル先をAPIから取得し、ポイントのプロパティを反映する
 */
class AcquireReferralDestinationUseCase @Inject constructor(
    private val repository: ReferralRepository,
    private val handlePointPropertiesUseCase: HandlePointPropertiesUseCase
) {
    suspend operator fun invoke(): Either<PointErrorReason, ReferralDestAcquisition> {
        return repository.acquireDestination()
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
