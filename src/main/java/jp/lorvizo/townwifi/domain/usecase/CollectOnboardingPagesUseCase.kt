/*
 * Builds the ordered list of onboarding pages a user still needs: location, suggestion
 * authorization, notifications, then login. A page is added only when its check shows that setup
 * is still pending, so a registered user with everything granted gets an empty list.
 */
package jp.lorvizo.townwifi.domain.usecase

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.UserRepository
import jp.lorvizo.townwifi.extensions.suggestionManager
import jp.lorvizo.townwifi.extensions.isPermissionGranted
import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.model.LocationPermission
import jp.lorvizo.townwifi.ui.content.onboarding.OnboardingPage

class CollectOnboardingPagesUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userRepository: UserRepository,
) {
    suspend operator fun invoke(activity: Activity): List<OnboardingPage> {
        val pages = mutableListOf<OnboardingPage>()
        // Location permission is checked against the activity passed in, not against the injected
        // application context.
        if (!LocationPermission.check(activity).isGranted) {
            pages += OnboardingPage.LOCATION
        }
        if (context.suggestionManager.authorization.needsOnboarding) {
            pages += OnboardingPage.SUGGESTION
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13以降の場合だけ通知許可のオンボーディング
            if (!activity.isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)) {
                pages += OnboardingPage.NOTIFICATION
            }
        }
        // A null user counts as not registered through orFalse, so LOGIN is added.
        if (!userRepository.get()?.isRegistered.orFalse()) {
            pages += OnboardingPage.LOGIN
        }
        return pages
    }
}
