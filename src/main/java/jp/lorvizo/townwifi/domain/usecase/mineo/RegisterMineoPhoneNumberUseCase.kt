/*
 * Registers a phone number by its customerId and reduces the repository's Boolean reply to Unit.
 */
package jp.lorvizo.townwifi.domain.usecase.mineo

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.MineoRepository
import jp.lorvizo.townwifi.model.MineoPhoneNumber
import jp.lorvizo.townwifi.model.error.MineoErrorReason
import jp.lorvizo.townwifi.util.Either
import jp.lorvizo.townwifi.util.flatMap

class RegisterMineoPhoneNumberUseCase @Inject constructor(
    private val repository: MineoRepository,
) {
  /**
   * A false reply becomes MineoErrorReason.General, so callers get one error type for repository
   * errors and refusals.
   */
  suspend operator fun invoke(phoneNumber: MineoPhoneNumber): Either<MineoErrorReason, Unit> =
      repository.registerPhoneNumber(phoneNumber.customerId)
          .mapLeft { it.reason }
          .flatMap { if (it) Either.Right(Unit) else Either.Left(MineoErrorReason.General()) }
}
