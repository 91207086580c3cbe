/*
 * Runs the main screen's first-run tutorial chain, its tab badges and its one-shot point and
 * balloon events. The tutorial state lives in SavedStateHandle. The init block moves it from
 * Initial to Starting for the first step. onScreenStarted then runs each Starting step, which
 * either becomes Running or is finished at once. The screen's dismiss callbacks call
 * TutorialState.finish, which moves to the next Starting step or to Finished. uiStateFlow folds
 * the saved flags, the tutorial state and the badges into one MainUiState. Point results and other
 * one-shot events reach the screen through buffered SharedFlows or a Channel, and the point
 * features return early when their remote config pattern is CONTROL.
 */
package jp.lorvizo.townwifi.screen.main

import android.os.Build
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.MainRepository
import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.domain.manager.RemoteConfigManager
import jp.lorvizo.townwifi.domain.usecase.AcquireLaunchPointUseCase
import jp.lorvizo.townwifi.domain.usecase.badge.GetOtherBadgeValueFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.badge.GetPointEarnBadgeValueFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.AcquireStampAcquisitionPointUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.GetStampFullBalloonVisibleFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.GetStampTutorialEntrancePointsUseCase
import jp.lorvizo.townwifi.model.AppLaunchPointPattern
import jp.lorvizo.townwifi.model.StampAcquisitionPointPattern
import jp.lorvizo.townwifi.model.StampAcquisitionPointResult
import jp.lorvizo.townwifi.model.Version
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.main.MainTab
import jp.lorvizo.townwifi.ui.content.main.MainUiState
import jp.lorvizo.townwifi.ui.content.main.UpgradeDialogUiState
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import jp.lorvizo.townwifi.util.Either
import jp.lorvizo.townwifi.util.combineStates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

@HiltViewModel
class MainViewModel @Inject constructor(
    private val repository: MainRepository,
    private val stampRepository: StampRepository,
    private val remoteConfigManager: RemoteConfigManager,
    getPointEarnBadgeValueFlowUseCase: GetPointEarnBadgeValueFlowUseCase,
    getOtherBadgeValueFlowUseCase: GetOtherBadgeValueFlowUseCase,
    private val getStampTutorialEntrancePointsUseCase: GetStampTutorialEntrancePointsUseCase,
    private val acquireLaunchPointUseCase: AcquireLaunchPointUseCase,
    private val acquireStampAcquisitionPointUseCase: AcquireStampAcquisitionPointUseCase,
    private val getStampFullBalloonVisibleFlowUseCase: GetStampFullBalloonVisibleFlowUseCase,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Kept in savedStateHandle so the current step is restored with the ViewModel;
     * startTutorialIfNeeded restarts the chain only while this is still Initial.
     */
    private val tutorialStateFlow: MutableStateFlow<TutorialState> by savedStateHandle.saveable<TutorialState>(init = TutorialStateFlowInit)

    /**
     * Non-null while the upgrade dialog is shown: startUpgradeDialog sets it and
     * onUpgradeDialogDismiss clears it.
     */
    private val upgradeDialogUiStateFlow: MutableStateFlow<UpgradeDialogUiState?> by savedStateHandle.saveable<UpgradeDialogUiState?>(init = UpgradeDialogUiStateFlowInit)

    /** お知らせ通知に関するチュートリアルを表示するかどうか */
    private val isNotificationTutorialVisibleFlow: MutableStateFlow<Boolean> by savedStateHandle.saveable { MutableStateFlow(false) }

    /** スタンプ帳チュートリアル失敗時のエラー理由 */
    private val stampTutorialErrorReasonFlow: MutableStateFlow<PointErrorReason?> by savedStateHandle.saveable<PointErrorReason?>(init = StampTutorialErrorReasonFlowInit)

    /** スタンプチュートリアルのリマインドを表示するかどうか */
    private val isStampTutorialReminderVisibleFlow: MutableStateFlow<Boolean> by savedStateHandle.saveable { MutableStateFlow(false) }

    /**
     * take(1) fixes this to the first tab the repository reports, so later onTabSelect writes do
     * not change it; it is null until that first value arrives, and upstream runs only while
     * subscribed.
     */
    val initialTabFlow = repository.getTabFlow()
        .take(1)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = null
        )

    /** スタンプチュートリアルのエントランス[Point]原資を流すFlow */
    private val _stampTutorialEntrancePointsFlow = MutableSharedFlow<Int>(
        replay = 0,
        extraBufferCapacity = 1
    )
    /**
     * With replay 0, a tryEmit made while nothing collects is lost, and one made while the single
     * buffer slot is full returns false and drops the value; the other event flows below share
     * this behaviour.
     */
    val stampTutorialEntrancePointsFlow = _stampTutorialEntrancePointsFlow.asSharedFlow()

    /** タブごとのバッジ表示 */
    private val badgeValuesFlow = combine(
        getPointEarnBadgeValueFlowUseCase().map { it?.keyed(tab = MainTab.PointEarn) },
        getOtherBadgeValueFlowUseCase().map { it?.keyed(tab = MainTab.Other) }
    ) { pairs: Array<Pair<MainTab, BadgeValue>?> ->
        pairs.filterNotNull().toMap()
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = emptyMap()
    )

    /** 画面構成の変更の紹介を開始することを通知するチャンネル */
    private val _restructureIntroductionLauncherChannel = Channel<Unit>()
    /**
     * The Channel has no buffer, so the send in startRestructureIntroduction suspends the tutorial
     * collector until the screen receives. receiveAsFlow hands each value to only one collector.
     */
    val restructureIntroductionLauncherFlow = _restructureIntroductionLauncherChannel.receiveAsFlow()

    /**
     * The stamp tap guide shows only when the state is Running at StampTutorial, and tab tooltips
     * only once the state is Finished. For example, Running(NotificationTutorial) gives false for
     * both.
     */
    val uiStateFlow = combineStates(
        upgradeDialogUiStateFlow,
        isNotificationTutorialVisibleFlow,
        stampTutorialErrorReasonFlow,
        isStampTutorialReminderVisibleFlow,
        tutorialStateFlow,
        badgeValuesFlow
    ) { upgradeDialogUiState, isNotificationTutorialVisible, stampTutorialErrorReason, isStampTutorialReminderVisible, tutorialState, badgeValues ->
        MainUiState(
            upgradeDialogUiState = upgradeDialogUiState,
            isNotificationTutorialVisible = isNotificationTutorialVisible,
            stampTutorialErrorReason = stampTutorialErrorReason,
            isStampTutorialReminderVisible = isStampTutorialReminderVisible,
            isStampTapTutorialGuideDialogVisible = tutorialState is TutorialState.Running && tutorialState.step == TutorialStep.StampTutorial,
            isEnabledTabTooltip = tutorialState == TutorialState.Finished,
            badgeValues = badgeValues
        )
    }

    /** スタンプが満杯になったことを知らせるバルーンの表示イベントを通知するFlow */
    private val _stampFullBalloonFlow = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1
    )
    /**
     * Emitted by onScreenStarted only after the tutorial is Finished.
     */
    val stampFullBalloonFlow = _stampFullBalloonFlow.asSharedFlow()

    /** 起動[Point]獲得結果を通知するFlow */
    private val _launchPointsFlow = MutableSharedFlow<Int>(
        replay = 0,
        extraBufferCapacity = 1
    )
    /**
     * Carries only positive amounts; onLaunchPointAcquire drops zero or negative results.
     */
    val launchPointsFlow = _launchPointsFlow.asSharedFlow()

    /** スタンプ獲得[Point]獲得結果を通知するFlow */
    private val _stampAcquisitionPointResultFlow = MutableSharedFlow<StampAcquisitionPointResult>(
        replay = 0,
        extraBufferCapacity = 1
    )
    /**
     * Carries only non-null results of acquireStampAcquisitionPointUseCase.
     */
    val stampAcquisitionPointResultFlow = _stampAcquisitionPointResultFlow.asSharedFlow()

    init {
        // This only primes the state; no step runs until onScreenStarted starts a collector.
        startTutorialIfNeeded()
    }

    /**
     * 画面の開始時に呼び出す
     *
     * 引数[coroutineScope]上でチュートリアルの進行と、スタンプ満杯バルーンの表示の監視を開始する
     */
    fun onScreenStarted(coroutineScope: CoroutineScope) {
        // takeWhile ends this collector once the chain is Finished. Only Starting states trigger a
        // step, so a restored Running state waits for its dismiss callback instead of starting
        // again. Each update written below is read back by this same collector. Example:
        // Starting(UpgradeDialog) with no dialog to show becomes Starting(NotificationTutorial),
        // which is then handled on the next emission.
        tutorialStateFlow
            .takeWhile { it != TutorialState.Finished }
            .filterIsInstance<TutorialState.Starting>()
            .map { it.step }
            .onEach { step ->
                val newState = when (step) {
                    TutorialStep.UpgradeDialog -> when (startUpgradeDialog()) {
                        TutorialStepResult.Started -> TutorialState.Running(step = step)
                        TutorialStepResult.Skipped -> TutorialState.finish(step)
                    }

                    TutorialStep.NotificationTutorial -> when (startNotificationTutorial()) {
                        TutorialStepResult.Started -> TutorialState.Running(step = step)
                        TutorialStepResult.Skipped -> TutorialState.finish(step)
                    }

                    TutorialStep.RestructureIntroduction -> when (startRestructureIntroduction()) {
                        TutorialStepResult.Started -> TutorialState.Running(step = step)
                        TutorialStepResult.Skipped -> TutorialState.finish(step)
                    }

                    TutorialStep.StampTutorial -> when (startStampTutorial()) {
                        TutorialStepResult.Started -> TutorialState.Running(step = step)
                        TutorialStepResult.Skipped -> TutorialState.finish(step)
                    }
                }
                // Replaces the state whole. A Skipped result chains straight into the next step,
                // and a Started result waits for a UI callback.
                tutorialStateFlow.update { newState }
            }
            .launchIn(coroutineScope)

        // チュートリアル終了後にスタンプ満杯バルーンを表示するかを検知
        combine(
            tutorialStateFlow
                .map { it == TutorialState.Finished },
            getStampFullBalloonVisibleFlowUseCase(),
            transform = { isTutorialFinished, isBalloonVisible -> isTutorialFinished && isBalloonVisible }
        )
            .filter { it }
            .onEach {
                // The event is emitted first, then the shown flag is stored; emit suspends only
                // while the one-slot buffer is full.
                _stampFullBalloonFlow.emit(Unit)
                stampRepository.setFullBalloonShown(true)
            }
            .launchIn(coroutineScope)
    }

    private fun startTutorialIfNeeded() {
        // The guard keeps a restored Starting, Running or Finished state from being reset to the
        // first step.
        if (tutorialStateFlow.value == TutorialState.Initial) {
            tutorialStateFlow.update { TutorialState.Starting(step = TutorialStep.first) }
        }
    }

    /**
     * アップグレードダイアログを起動する
     * @return ダイアログを表示したかどうかを表す[TutorialStepResult]
     */
    private suspend fun startUpgradeDialog(): TutorialStepResult {
        // A null requirement skips the step. takeIf applies the visibility rule against the stored
        // version, and apply stores minVersion as notified before the dialog shows, so a
        // non-required dialog is not repeated for the same minVersion. run maps the requirement to
        // UI state.
        val upgradeDialogUiState = remoteConfigManager.getUpgradeRequirement()
            ?.takeIf { requirement ->
                val notifiedMinVersion = repository.getNotifiedMinVersion()
                requirement.isDialogVisible(notifiedMinVersion)
            }
            ?.apply {
                repository.setNotifiedMinVersion(minVersion)
            }
            ?.run {
                UpgradeDialogUiState(
                    title = dialogTitle,
                    message = dialogMessage,
                    imageUrl = imageUrl,
                    isRequired = isRequired
                )
            }
        return if (upgradeDialogUiState != null) {
            upgradeDialogUiStateFlow.update { upgradeDialogUiState }
            TutorialStepResult.Started
        } else {
            TutorialStepResult.Skipped
        }
    }

    /**
     * A required upgrade always shows, as does one with no stored version. Otherwise it shows only
     * when minVersion compares greater than the stored one; an equal version returns false.
     */
    private fun RemoteConfigManager.UpgradeRequirement.isDialogVisible(notifiedMinVersion: Version?): Boolean {
        return isRequired ||
            notifiedMinVersion == null ||
            minVersion > notifiedMinVersion
    }

    /**
     * Clearing the dialog and finishing the step starts NotificationTutorial through the
     * onScreenStarted collector.
     */
    fun onUpgradeDialogDismiss() {
        upgradeDialogUiStateFlow.update { null }
        tutorialStateFlow.update { TutorialState.finish(step = TutorialStep.UpgradeDialog) }
    }

    /**
     * 特定の条件下でお知らせ通知をONにするように促す
     * @return 促すチュートリアルを表示したかどうかを表す[TutorialStepResult]
     */
    private suspend fun startNotificationTutorial(): TutorialStepResult {
        return when {
            // On API 33 (TIRAMISU) and above this step is always skipped.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> TutorialStepResult.Skipped
            repository.isNotificationTutorialShown() -> TutorialStepResult.Skipped
            else -> {
                // The shown flag is written before the prompt appears, so it is not offered again
                // once stored, even if it is never dismissed.
                repository.setNotificationTutorialShown(true)
                isNotificationTutorialVisibleFlow.update { true }
                TutorialStepResult.Started
            }
        }
    }

    fun onNotificationTutorialDismiss() {
        isNotificationTutorialVisibleFlow.update { false }
        tutorialStateFlow.update { TutorialState.finish(step = TutorialStep.NotificationTutorial) }
    }

    /**
     * 画面構成の変更の紹介を開始するよう通知する
     * @return 通知したかどうかを表す[TutorialStepResult]
     */
    private suspend fun startRestructureIntroduction(): TutorialStepResult {
        // Reports Started only after the screen has received the event, because send suspends
        // until then.
        return if (repository.isRestructureIntroductionVisible()) {
            _restructureIntroductionLauncherChannel.send(Unit)
            TutorialStepResult.Started
        } else TutorialStepResult.Skipped
    }

    fun onRestructureIntroductionDismiss() {
        // Finishing this step starts StampTutorial.
        tutorialStateFlow.update { TutorialState.finish(step = TutorialStep.RestructureIntroduction) }
    }

    private suspend fun startStampTutorial(): TutorialStepResult {
        val entrance = getStampTutorialEntrancePointsUseCase()
        // A failure stores the reason and still reports Started, so the state becomes Running and
        // waits for onStampTutorialRetry or onStampTutorialErrorDismiss.
        if (entrance is Either.Left) {
            stampTutorialErrorReasonFlow.update { entrance.value }
            return TutorialStepResult.Started
        }
        // A null amount skips the step. Otherwise the points are emitted and the step waits for
        // onStampTutorialFinish.
        val points = (entrance as Either.Right).value ?: return TutorialStepResult.Skipped
        _stampTutorialEntrancePointsFlow.tryEmit(points)
        return TutorialStepResult.Started
    }

    fun onStampTutorialRetry() {
        stampTutorialErrorReasonFlow.update { null }
        // Setting Starting again makes the onScreenStarted collector call startStampTutorial once
        // more, as long as that collector's scope is still active.
        tutorialStateFlow.update { TutorialState.Starting(step = TutorialStep.StampTutorial) }
    }

    fun onStampTutorialErrorDismiss() {
        stampTutorialErrorReasonFlow.update { null }
        // StampTutorial is the last step, so finishing it sets Finished; this enables tab tooltips
        // and the stamp full balloon.
        tutorialStateFlow.update { TutorialState.finish(step = TutorialStep.StampTutorial) }
    }

    /**
     * スタンプタップチュートリアルを完了する
     * @param isFinished スタンプタップチュートリアルを完了したかどうか
     */
    fun onStampTutorialFinish(isFinished: Boolean) {
        // Only a completed tutorial finishes the step. Otherwise the state stays Running and the
        // reminder is shown until onStampTutorialReminderDismiss finishes it.
        if (isFinished) {
            tutorialStateFlow.update { TutorialState.finish(step = TutorialStep.StampTutorial) }
        } else {
            isStampTutorialReminderVisibleFlow.update { true }
        }
    }

    fun onStampTutorialReminderDismiss() {
        isStampTutorialReminderVisibleFlow.update { false }
        tutorialStateFlow.update { TutorialState.finish(step = TutorialStep.StampTutorial) }
    }

    /** 起動[Point]を獲得する。初回起動時は獲得しない */
    fun onLaunchPointAcquire() {
        // The CONTROL pattern disables launch points entirely, before any coroutine starts.
        if (remoteConfigManager.appLaunchPointPattern.current() == AppLaunchPointPattern.CONTROL) return

        viewModelScope.launch {
            // The first launch only clears the flag, so points are first tried on the next call.
            if (repository.isFirstLaunch()) {
                repository.setFirstLaunch(false)
                return@launch
            }

            val result = acquireLaunchPointUseCase()
            if (result is Either.Left) {
                return@launch
            }

            val point = (result as Either.Right).value
            // A Left result was already dropped above; here only a positive amount is emitted.
            if (point > 0) {
                _launchPointsFlow.tryEmit(point)
            }
        }
    }

    /** スタンプ獲得[Point]の獲得を可能にする */
    fun enableStampAcquisitionPoint(coroutineScope: CoroutineScope) {
        // Nothing is collected under the CONTROL pattern.
        if (remoteConfigManager.stampAcquisitionPointPattern.current() == StampAcquisitionPointPattern.CONTROL) return

        // Mapping to the stamp count with distinctUntilChanged calls the use case for the first
        // count collected and on every count change, decreases included. A card update that leaves
        // the count unchanged does not call it.
        stampRepository.getCardStateFlow()
            .map { cardState -> cardState.stamps.size }
            .distinctUntilChanged()
            .onEach {
                val result = acquireStampAcquisitionPointUseCase()
                if (result is Either.Left) {
                    return@onEach
                }

                val point = (result as Either.Right).value
                // A null value means there is nothing to report, so no event is sent.
                if (point != null) {
                    _stampAcquisitionPointResultFlow.tryEmit(point)
                }
            }
            .launchIn(coroutineScope)
    }

    fun onTabSelect(tab: MainTab) {
        viewModelScope.launch {
            // This is stored in the repository but does not reach initialTabFlow, which keeps only
            // its first value.
            repository.setTab(tab)
        }
    }

    companion object {
        /**
         * Builds the map entries for badgeValuesFlow. A null badge is never keyed, so tabs without
         * a badge are missing from the map instead of holding null.
         */
        internal infix fun BadgeValue.keyed(tab: MainTab): Pair<MainTab, BadgeValue> {
            return tab to this
        }
    }

    /**
     * Parcelable so it can be stored in savedStateHandle. Moves are Initial to Starting(first),
     * Starting to Running or through finish, and Running through finish; Finished is the last
     * state.
     */
    internal sealed class TutorialState : Parcelable {
        /** チュートリアル開始前 */
        @Parcelize
        data object Initial : TutorialState()

        /** チュートリアル開始準備完了状態 */
        @Parcelize
        data class Starting(val step: TutorialStep) : TutorialState()

        /** チュートリアル実行中 */
        @Parcelize
        data class Running(val step: TutorialStep) : TutorialState()

        /** チュートリアル終了 */
        @Parcelize
        data object Finished : TutorialState()

        companion object {
            /** チュートリアルを完了させ、次の状態を返す */
            fun finish(step: TutorialStep): TutorialState {
                // Example: finish(RestructureIntroduction) gives Starting(StampTutorial), and
                // finish(StampTutorial) gives Finished because it has no next step.
                val nextStep = step.next ?: return Finished
                return Starting(step = nextStep)
            }
        }
    }

    @Parcelize
    internal enum class TutorialStep : Parcelable {
        UpgradeDialog,
        NotificationTutorial,
        RestructureIntroduction,
        StampTutorial;

        /**
         * Null past the last entry, which is how finish knows to return Finished.
         */
        val next: TutorialStep? get() = entries.getOrNull(ordinal + 1)

        companion object {
            val first: TutorialStep get() = TutorialStep.entries.first()
        }
    }

    /**
     * Started keeps the step Running until a UI callback finishes it; Skipped finishes it at once.
     */
    private enum class TutorialStepResult {
        Skipped,
        Started
    }
}
