/*
 * Suspends until the user flow emits a registered user and returns it; first throws if the flow
 * ends without one.
 */
package jp.lorvizo.townwifi.domain.usecase.user

import jp.lorvizo.townwifi.data.repository.UserRepository
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import javax.inject.Inject

class WaitForUserRegistrationUseCase @Inject constructor(
    private val repository: UserRepository,
) {
    suspend operator fun invoke() = repository.getUserFlow()
        .filter { it.isRegistered }
        .first()
}
