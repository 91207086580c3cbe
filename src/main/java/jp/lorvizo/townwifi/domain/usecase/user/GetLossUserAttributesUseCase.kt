/*
 * Returns UserAttributes to ask for only when attributes are not yet filled, the app was installed
 * at least three days ago, and birth date or gender is visible; otherwise null.
 */
package jp.lorvizo.townwifi.domain.usecase.user

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.UserRepository
import jp.lorvizo.townwifi.model.UserAttributes

import kotlinx.coroutines.flow.first

import org.joda.time.DateTime
import org.joda.time.Duration

class GetLossUserAttributesUseCase @Inject constructor(private val repository: UserRepository) {
    suspend operator fun invoke(): UserAttributes? {
        if (repository.isAttributesFilled()) return null
        if (!isInstalledBeforeDays(3)) return null
        val user = repository.getUserFlow().first()
        val userAttributes = UserAttributes(user.birthDate, gender = user.gender)
        return if (userAttributes.isBirthDateVisible || userAttributes.isGenderVisible) userAttributes else null
    }

    private suspend fun isInstalledBeforeDays(days: Int): Boolean {
        // A missing install time falls back to now, giving a near-zero duration, so the three-day
        // check fails.
        val dateTime = repository.getInstalledAt() ?: DateTime.now()
        val duration = Duration(dateTime, DateTime.now())
        return duration >= Duration.standardDays(days.toLong())
    }
}
