/*
 * Stores main-screen state in app preferences: the selected tab, the last notified minimum
 * version, and the tutorial, introduction and first-launch flags. It also requests the launch
 * point reward from the point web service. Getters read one value through first(), except the tab,
 * which is exposed as a live Flow. The point request returns failures as a PointError inside an
 * Either instead of throwing them.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.model.LaunchPointAcquisition
import jp.lorvizo.townwifi.model.Version
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import jp.lorvizo.townwifi.ui.content.main.MainTab
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import timber.log.Timber

class MainRepository @Inject constructor(
    private val prefs: AppPreferences,
    private val pointWebservice: PointWebservice
) {
    /**
     * Null values are filtered out, so collectors see nothing until a tab has been stored.
     */
    fun getTabFlow(): Flow<MainTab> = prefs.mainTab.get().filterNotNull()

    suspend fun setTab(tab: MainTab) {
        prefs.mainTab.set(tab)
    }

    suspend fun getNotifiedMinVersion() =
        prefs.notifiedMinVersion.first()

    suspend fun setNotifiedMinVersion(version: Version) {
        prefs.notifiedMinVersion.set(version)
    }

    suspend fun isNotificationTutorialShown() =
        prefs.isNotificationTutorialShown.first()

    suspend fun setNotificationTutorialShown(isShown: Boolean) {
        prefs.isNotificationTutorialShown.set(isShown)
    }

    suspend fun isRestructureIntroductionVisible() =
        prefs.isRestructureIntroductionVisible.first()

    suspend fun setRestructureIntroductionVisible(isVisible: Boolean) {
        prefs.isRestructureIntroductionVisible.set(isVisible)
    }

    suspend fun isFirstLaunch() =
        prefs.isFirstLaunch.first()

    suspend fun setFirstLaunch(isFirstLaunch: Boolean) {
        prefs.isFirstLaunch.set(isFirstLaunch)
    }

    suspend fun acquireLaunchPoint(): Either<PointError, LaunchPointAcquisition> {
        // runCatching catches any Throwable from the call, and fold maps a success to Right and a
        // failure to Left.
        val res = kotlin.runCatching {
            pointWebservice.acquireLaunchPoint()
        }.fold(
            { Either.Right(it) },
            { Either.Left(it) }
        )
        return when (res) {
            is Either.Right -> {
                res
            }
            is Either.Left -> {
                // Failures are converted with the Earn limitation group, while successes pass
                // through unchanged.
                Either.Left(res.value.toPointError(PointMonthlyLimitationGroup.Earn))
            }
        }.also {
            // Only successful acquisitions are logged, and errors are returned without a log
            // entry.
            if (it is Either.Right) {
                Timber.d("acquireLaunchPoint - %s", it.value)
            }
        }
    }
}
