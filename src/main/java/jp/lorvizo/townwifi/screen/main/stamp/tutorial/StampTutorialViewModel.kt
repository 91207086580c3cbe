/*
 * Runs a step-by-step stamp tutorial by moving one saved UI state from each StampTutorialStep to
 * that step's next. Balloon dismissals and button clicks advance the tutorial at once. Content
 * animations advance it after an optional delay, and TutorialAcquiring advances only after the
 * acquire use case succeeds. When a step has no next, finish logs a finish event and emits on
 * finishFlow so the screen can close. Analytics step events are sent when animations start, chosen
 * per step by getEventName.
 */
package jp.lorvizo.townwifi.screen.main.stamp.tutorial

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.PointInterestRepository
import jp.lorvizo.townwifi.data.repository.StampTutorialRepository
import jp.lorvizo.townwifi.domain.usecase.stamp.AcquireStampTutorialUseCase
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.main.stamp.tutorial.StampTutorialStep
import jp.lorvizo.townwifi.ui.content.main.stamp.tutorial.StampTutorialUiState
import jp.lorvizo.townwifi.util.Either
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StampTutorialViewModel @Inject constructor(
    repository: StampTutorialRepository,
    private val pointInterestRepository: PointInterestRepository,
    private val acquireUseCase: AcquireStampTutorialUseCase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * saveable keeps this state across process recreation. Its first value takes entrancePoints
     * from the navigation argument stored under EXTRA_ENTRANCE_POINTS, and that value is null when
     * the argument is absent.
     */
    private val _uiStateFlow by savedStateHandle.saveable {
        MutableStateFlow(
            StampTutorialUiState(
                entrancePoints = savedStateHandle.get<Int>(EXTRA_ENTRANCE_POINTS)
            )
        )
    }
    val uiStateFlow: StateFlow<StampTutorialUiState> = _uiStateFlow.asStateFlow()

    /**
     * With a buffer of one, tryEmit in finish can succeed while a collector is still busy. There
     * is no replay, so an emission made with no active collector is not kept.
     */
    private val _finishFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val finishFlow = _finishFlow.asSharedFlow()

    init {
        // Runs once for each ViewModel instance, on creation, before any screen callback.
        viewModelScope.launch { repository.setEntranceShown(true) }
    }

    /**
     * Collection lives in the caller's scope and stops when that scope is cancelled. Each call
     * adds another collector that writes the same field.
     */
    fun onScreenStarted(coroutineScope: CoroutineScope) {
        pointInterestRepository.isEnabledFlow()
            .onEach { isEnabled -> _uiStateFlow.update { it.copy(isPointInterestEnabled = isEnabled) } }
            .launchIn(coroutineScope)
    }

    /**
     * Clears entrancePoints, so later state no longer carries the entrance value.
     */
    fun onEntranceStart() = _uiStateFlow.update { it.copy(entrancePoints = null) }

    /**
     * Back does not leave the screen. It only shows the cancellation dialog, which the dismiss
     * callback below hides again.
     */
    fun onBack() = _uiStateFlow.update { it.copy(isCancellationDialogVisible = true) }

    fun onCancellationDialogDismiss() = _uiStateFlow.update { it.copy(isCancellationDialogVisible = false) }

    /**
     * For Initial, getEventName returns null, so only the start event is sent. Every other step
     * with a name sends one step event.
     */
    fun onContentAnimationStart(step: StampTutorialStep) {
        if (step == StampTutorialStep.Initial) {
            FirebaseEventHelper.track(FirebaseEvent.StampTutorialStart)
        }
        getEventName(step)?.let {
            FirebaseEventHelper.track(FirebaseEvent.StampTutorialStep(it))
        }
    }

    /**
     * Only the listed animated steps advance here. Balloon and button steps fall to the else
     * branch and advance through their own callbacks.
     */
    fun onContentAnimationFinish(step: StampTutorialStep) {
        viewModelScope.launch {
            when (step) {
                StampTutorialStep.Initial -> {
                    // Waits 400 ms after the initial animation before moving on; VideoDialog waits
                    // 1000 ms in the same way.
                    delay(400L)
                    finish(step)
                }
                StampTutorialStep.StampAcquiring -> finish(step)
                StampTutorialStep.StampConsumptionDialog -> finish(step)
                StampTutorialStep.VideoDialog -> {
                    delay(1000L)
                    finish(step)
                }
                StampTutorialStep.PointAcquiring -> finish(step)
                // This step never calls finish directly. It advances only through a successful
                // acquire.
                StampTutorialStep.TutorialAcquiring -> acquire()
                else -> Unit
            }
        }
    }

    fun onStampAcquisitionBalloonDismiss() = finish(StampTutorialStep.StampAcquisitionBalloon)

    fun onStampFrameBalloonDismiss() = finish(StampTutorialStep.StampFrameBalloon)

    fun onStampConsumeButtonClick() = finish(StampTutorialStep.StampConsumeButtonBalloon)

    fun onConsumptionOptionBalloonDismiss() = finish(StampTutorialStep.StampConsumptionOptionBalloon)

    fun onLadderPointBalloonDismiss() = finish(StampTutorialStep.LadderPointBalloon)

    fun onVideoButtonClick() = finish(StampTutorialStep.VideoButtonBalloon)

    fun onActionBonusBalloonDismiss() = finish(StampTutorialStep.ActionBonusBalloon)

    fun onVideoSkip() = finish(StampTutorialStep.VideoDialogSkipButton)

    fun onVideoDismiss() = finish(StampTutorialStep.VideoDialogDismissButton)

    fun onTransactionButtonBalloonDismiss() = finish(StampTutorialStep.TransactionButtonBalloon)

    /**
     * Clears the error first, so the error UI is hidden while the request runs again.
     */
    fun onRetry() {
        _uiStateFlow.update { it.copy(errorReason = null) }
        acquire()
    }

    private fun acquire() {
        viewModelScope.launch {
            // Left stores its value as errorReason and leaves the step unchanged. Right advances
            // past TutorialAcquiring. The trailing also makes the when an expression, so the
            // compiler requires it to cover every case.
            when (val result = acquireUseCase()) {
                is Either.Left  -> _uiStateFlow.update { it.copy(errorReason = result.value) }
                is Either.Right -> finish(StampTutorialStep.TutorialAcquiring)
            }.also { /* do nothing */ }
        }
    }

    /**
     * Sets the state to step.next without checking the current step. For example,
     * finish(PointAcquiring) moves to whatever PointAcquiring.next is. A null next ends the
     * tutorial.
     */
    private fun finish(step: StampTutorialStep) {
        step.next
            ?.also { next -> _uiStateFlow.update { it.copy(step = next) } }
            ?: run {
                FirebaseEventHelper.track(FirebaseEvent.StampTutorialFinish)
                _finishFlow.tryEmit(Unit)
            }
    }

    companion object {
        const val EXTRA_ENTRANCE_POINTS = "entrancePoints"

        /**
         * Returns null for Initial, StampConsumptionDialog and TutorialAcquiring, which sends no
         * step event. Because this when has no else branch, adding a new step without a mapping
         * here will not compile.
         */
        private fun getEventName(step: StampTutorialStep): FirebaseEvent.StampTutorialStep.Name? {
            return when (step) {
                StampTutorialStep.Initial                      -> null
                StampTutorialStep.StampAcquiring               -> FirebaseEvent.StampTutorialStep.Name.StampAcquire
                StampTutorialStep.StampAcquisitionBalloon      -> FirebaseEvent.StampTutorialStep.Name.StampExplain
                StampTutorialStep.StampFrameBalloon            -> FirebaseEvent.StampTutorialStep.Name.StampFrameExplain
                StampTutorialStep.StampConsumeButtonBalloon    -> FirebaseEvent.StampTutorialStep.Name.GetButton
                StampTutorialStep.StampConsumptionDialog       -> null
                StampTutorialStep.StampConsumptionOptionBalloon -> FirebaseEvent.StampTutorialStep.Name.StampOption
                StampTutorialStep.LadderPointBalloon           -> FirebaseEvent.StampTutorialStep.Name.StampVideoPoint
                StampTutorialStep.VideoButtonBalloon           -> FirebaseEvent.StampTutorialStep.Name.StampVideo
                StampTutorialStep.VideoDialog                  -> FirebaseEvent.StampTutorialStep.Name.VideoStart
                StampTutorialStep.ActionBonusBalloon           -> FirebaseEvent.StampTutorialStep.Name.VideoActionBonus
                StampTutorialStep.VideoDialogSkipButton       -> FirebaseEvent.StampTutorialStep.Name.VideoSkip
                StampTutorialStep.VideoDialogDismissButton    -> FirebaseEvent.StampTutorialStep.Name.VideoClose
                StampTutorialStep.PointAcquiring               -> FirebaseEvent.StampTutorialStep.Name.PointAcquire
                StampTutorialStep.TransactionButtonBalloon     -> FirebaseEvent.StampTutorialStep.Name.PointDone
                StampTutorialStep.TutorialAcquiring            -> null
            }
        }
    }
}
