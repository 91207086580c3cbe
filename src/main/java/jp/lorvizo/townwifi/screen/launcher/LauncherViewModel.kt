/*
 * Drives the launch flow: it waits for Bootstrapper to allow onboarding, loads the onboarding
 * pages, records which pages the user has finished, and once none remain waits for full
 * bootstrapping before emitting a finish event. The page list and the finished set are Compose
 * state, so currentPage and currentStep are recomputed on each read. onOnboardingStart has to run
 * first, because until it loads the pages currentPage is null and onboarding never counts as
 * finished. A failure in either phase is logged and stored in its own error reason, which is
 * cleared when that phase is started again.
 */
package jp.lorvizo.townwifi.screen.launcher

import dagger.hilt.android.lifecycle.HiltViewModel
import android.app.Activity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.extensions.toApiErrorReason
import jp.lorvizo.townwifi.domain.usecase.CollectOnboardingPagesUseCase
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.ui.content.onboarding.OnboardingPage
import jp.lorvizo.townwifi.util.Bootstrapper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class LauncherViewModel @Inject constructor(
    private val collectOnboardingPagesUseCase: CollectOnboardingPagesUseCase
) : ViewModel() {

    private var pages: List<OnboardingPage>? by mutableStateOf(null)
    private var finishedPages: Set<OnboardingPage> by mutableStateOf(emptySet())

    /**
     * Stays null until pages are loaded. Removing the finished set keeps the original page order,
     * so the first page left is the next one to show.
     */
    private val remainingPages get() = pages?.minus(finishedPages)
    val currentPage get() = remainingPages?.firstOrNull()
    /**
     * Counts distinct non-null steps among finished pages, plus one. For example, finished pages
     * with steps 1, 1 and null give 2.
     */
    val currentStep get() = finishedPages.mapNotNull { it.step }.toSet().size + 1

    var onboardingErrorReason: ApiErrorReason? by mutableStateOf(null)
        private set
    var mainErrorReason: ApiErrorReason? by mutableStateOf(null)
        private set

    /**
     * Has no replay, so a finish event emitted while nothing is collecting is dropped.
     */
    private val _onFinishFlow = MutableSharedFlow<Unit>()
    val onFinishFlow: SharedFlow<Unit> = _onFinishFlow.asSharedFlow()

    /**
     * Returns false while pages is null, so a list that has not loaded yet never counts as
     * finished.
     */
    fun isOnboardingFinished() = remainingPages?.isEmpty() ?: false

    /**
     * 오프닝이 시작되었을때 부트스트랩핑을 준비해준다
     * 해당 부트스트랩핑에서 오프닝 신호를 받는 구조이다
     */
    fun onOnboardingStart(activity: Activity) {
        viewModelScope.launch {
            onboardingErrorReason = null

            try {
                Bootstrapper.awaitOnboarding()

                // Pages are assigned only after awaitOnboarding returns, so the UI has no current
                // page while it waits.
                pages = collectOnboardingPagesUseCase(activity)

                // 처음부터 페이지가 모두 끝나있을 경우
                if (isOnboardingFinished()) {
                    // 메인 초기화 진행
                    onMainStart()
                }
            } catch (e: Exception) {
                Timber.w(e, "fail launching")

                onboardingErrorReason = e.toApiErrorReason()
            }
        }
    }

    fun onOnboardingPageFinish(onboardingPage: OnboardingPage) {
        // Adding to a set makes a repeated finish of the same page leave the step count unchanged.
        finishedPages = finishedPages.plus(onboardingPage)

        // 페이지가 모두 끝나있을 경우
        if (isOnboardingFinished()) {
            // 메인 초기화 진행
            onMainStart()
        }
    }

    /**
     * 메인이 시작되었을때 부트스트랩핑을 준비해준다
     * 해당 부트스트랩핑에서 메인 액티비티 신호를 받는 구조이다
     */
    fun onMainStart() {
        viewModelScope.launch {
            mainErrorReason = null

            try {
                Bootstrapper.awaitAll()

                _onFinishFlow.emit(Unit)
            } catch (e: Exception) {
                Timber.w(e, "fail bootstrapping")

                mainErrorReason = e.toApiErrorReason()
            }
        }
    }
}
