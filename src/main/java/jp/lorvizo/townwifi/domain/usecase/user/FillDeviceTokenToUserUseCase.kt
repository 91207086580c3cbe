/*
 * Stores a new device token on the saved user, returning true only when it differed and was
 * written; false when no user exists or the token is unchanged.
 */
package jp.lorvizo.townwifi.domain.usecase.user

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.UserRepository

class FillDeviceTokenToUserUseCase @Inject constructor(private val repository: UserRepository) {
    suspend operator fun invoke(deviceToken: String): Boolean {
        val user = repository.get() ?: return false
        if (deviceToken == user.deviceToken) return false
        user.deviceToken = deviceToken
        repository.put(user)
        return true
    }
}
