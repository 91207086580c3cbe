/*
 * Returns the stored user, or on first run builds one, registers it through the repository and
 * stores the returned user, API token and current time as install date. Each call then tags
 * analytics and crash reports with the user id, but the create event is tracked only when no user
 * was stored. The messaging token step never fails the flow: a token error is only logged and the
 * user is created without one.
 */
package jp.lorvizo.townwifi.domain.usecase.user

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.UserRepository
import jp.lorvizo.townwifi.extensions.safeMessage
import jp.lorvizo.townwifi.model.CreatedUser
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.util.CrashlyticsHelper
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import kotlinx.coroutines.tasks.await
import org.joda.time.DateTime
import timber.log.Timber

class GetOrCreateUserUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: UserRepository,
    private val fillSystemPropertiesToUserUseCase: FillSystemPropertiesToUserUseCase,
) {
    suspend operator fun invoke(): User {
        val storedUser = repository.get()
        val isInitial = storedUser == null
        // create runs only when get returns null, and isInitial is taken beforehand, so the new
        // user skips the install-date backfill below.
        val user = storedUser ?: create()
        // Existing user without a stored install date: use the package's first install time
        if (!isInitial && !repository.hasInstalledAt()) {
            repository.putInstalledAt(
                DateTime(
                    context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime,
                ),
            )
        }
        // Runs on every call, for new and stored users alike.
        FirebaseEventHelper.registerUserId(user.id)
        CrashlyticsHelper.registerUserId(user.id)
        if (isInitial) {
            FirebaseEventHelper.track(FirebaseEvent.UserCreate)
        }
        return user
    }

    private suspend fun create(): User {
        val user = User()
        user.uuid = repository.createUuid()
        fillSystemPropertiesToUserUseCase(user)
        fillDeviceToken(user)
        // Fields must be filled before this call; the returned createdUser.user, not the local
        // object, is what gets stored and returned.
        val createdUser: CreatedUser = repository.create(user)
        repository.put(createdUser.user)
        repository.putApiToken(createdUser.apiToken)
        repository.putInstalledAt(DateTime.now())
        return createdUser.user
    }

    private suspend fun fillDeviceToken(user: User) {
        try {
            // await suspends until the token task completes and rethrows its failure, which the
            // catch below turns into a log line, leaving deviceToken unset.
            val token = Firebase.messaging.token.await()
            Timber.d("success device token - $token")
            user.deviceToken = token
        } catch (e: Exception) {
            Timber.w(e, "failure device token - ${e.safeMessage}")
        }
    }
}
