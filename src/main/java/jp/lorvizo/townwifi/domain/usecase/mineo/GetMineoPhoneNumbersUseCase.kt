/*
 * Fetches the mineo phone numbers, maps repository errors to their reason, optionally drops linked
 * numbers, and turns an empty list into MineoErrorReason.General.
 */
package jp.lorvizo.townwifi.domain.usecase.mineo

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.MineoRepository
import jp.lorvizo.townwifi.model.MineoPhoneNumber
import jp.lorvizo.townwifi.model.error.MineoErrorReason
import jp.lorvizo.townwifi.util.Either
import jp.lorvizo.townwifi.util.flatMap

class GetMineoPhoneNumbersUseCase @Inject constructor(
    private val repository: MineoRepository,
) {
  suspend operator fun invoke(isUnlinkedOnly: Boolean): Either<MineoErrorReason, List<MineoPhoneNumber>> =
      repository.getPhoneNumbers()
          .mapLeft { it.reason }
          .map {
            // Filtering runs before the empty check, so when every number is linked and
            // isUnlinkedOnly is true, the call fails with General.
            if (isUnlinkedOnly) {
              it.filterNot { n -> n.isLinked }
            } else {
              it
            }
          }
          .flatMap { if (it.isEmpty()) Either.Left(MineoErrorReason.General()) else Either.Right(it) }
}
