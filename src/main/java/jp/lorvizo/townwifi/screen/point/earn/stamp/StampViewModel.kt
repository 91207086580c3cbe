/*
 * Drives the stamp card screen. It keeps one StampUiState in a saveable MutableStateFlow and moves
 * it through loading, content, dialog and error states, while one-shot requests to the screen
 * (URLs, video ad args, ad optimization args, point reminder, survey URL) go out through small
 * SharedFlows. Each action first stores a LoadingState naming a StampAction and clears the dialog,
 * then runs in viewModelScope. A failure only swaps in an ErrorDialog, so the stored action stays
 * and onRetry or onMainReady can replay it. Acquisitions pause the repository's total points, and
 * clearScreen resumes them.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.lorvizo.townwifi.activity.AdOptimizationActivity
import jp.lorvizo.townwifi.data.repository.PointEarnRepository
import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.domain.manager.RemoteConfigManager
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.domain.usecase.debug.DebugAcquireStampUseCase
import jp.lorvizo.townwifi.domain.usecase.referral.AcquireReferralDestinationUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.AcquireActionBonusUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.AcquireHourlyPointUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.ConsumeStampUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.GetAcquiredStampUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.GetCellularFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.GetMineoChallengeHourFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.GetPointExpiryStateFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.GetPointReminderRequiredUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.GetStampFrameChangeFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.GetStampResponseUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.GetUserSegmentSurveyUrlUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.UpdateStampCardStateUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.UpdateTransferredDateUseCase
import jp.lorvizo.townwifi.domain.usecase.user.GetLossUserAttributesUseCase
import jp.lorvizo.townwifi.domain.usecase.user.TrackUserActiveDayUseCase
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.Stamp
import jp.lorvizo.townwifi.model.StampAdType
import jp.lorvizo.townwifi.model.StampBanner
import jp.lorvizo.townwifi.model.StampCardState
import jp.lorvizo.townwifi.model.StampConsumption
import jp.lorvizo.townwifi.model.StampConsumptionPoint
import jp.lorvizo.townwifi.model.StampFill
import jp.lorvizo.townwifi.model.VideoAdFallbackPattern
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.realm.UserActiveDay
import jp.lorvizo.townwifi.screen.ad.VideoAdArgs
import jp.lorvizo.townwifi.screen.ad.VideoAdResult
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.ActionBonusDialogUiState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.ConsecutiveVideoPointDialogUiState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.HourlyPointDialogUiState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampConsumptionDialogUiState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampTapDialogUiState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampUiState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampUiState.ContentState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampUiState.DialogState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampUiState.ExtraState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampUiState.LoadingState
import jp.lorvizo.townwifi.util.Either
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.*
import org.joda.time.LocalDate

/**
 * Each public on* method is an entry point for a screen event. The private helpers they call share
 * one rule: set loadingState and clear dialogState before any suspend work, and leave loadingState
 * in place on failure so the same step can be replayed.
 */
@HiltViewModel
class StampViewModel @Inject constructor(
    private val repository: StampRepository,
    private val pointEarnRepository: PointEarnRepository,
    private val getResponseUseCase: GetStampResponseUseCase,
    private val getPointExpiryStateFlowUseCase: GetPointExpiryStateFlowUseCase,
    private val getMineoChallengeHourFlowUseCase: GetMineoChallengeHourFlowUseCase,
    private val getCellularFlowUseCase: GetCellularFlowUseCase,
    private val updateCardStateUseCase: UpdateStampCardStateUseCase,
    internal val getFrameChangeFlowUseCase: GetStampFrameChangeFlowUseCase,
    private val getAcquiredStampUseCase: GetAcquiredStampUseCase,
    private val consumeUseCase: ConsumeStampUseCase,
    private val getLossUserAttributesUseCase: GetLossUserAttributesUseCase,
    private val getPointReminderRequiredUseCase: GetPointReminderRequiredUseCase,
    private val getUserSegmentSurveyUrlUseCase: GetUserSegmentSurveyUrlUseCase,
    private val acquireActionBonusUseCase: AcquireActionBonusUseCase,
    private val updateTransferredDateUseCase: UpdateTransferredDateUseCase,
    private val acquireReferralDestinationUseCase: AcquireReferralDestinationUseCase,
    private val acquireHourlyPointUseCase: AcquireHourlyPointUseCase,
    private val debugAcquireUseCase: DebugAcquireStampUseCase,
    private val trackUserActiveDayUseCase: TrackUserActiveDayUseCase,
    private val remoteConfigManager: RemoteConfigManager,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Read once when the ViewModel is created; remote config changes after that do not reach this
     * field.
     */
    val isMrecVisible: Boolean =
        remoteConfigManager.appLaunchPointPattern.current().isMrecVisible

    /**
     * Read once at creation, like isMrecVisible, and exposed to the screen as is.
     */
    val videoAdFallbackPattern: VideoAdFallbackPattern =
        remoteConfigManager.videoAdFallbackPattern.current()

    /**
     * Turns true only in onDeepLinkHandled and never goes back to false. Both deepLinkIntent and
     * onIdleFlow read it.
     */
    private val isDeepLinkHandledFlow: MutableStateFlow<Boolean> by savedStateHandle.saveable {
        MutableStateFlow(false)
    }
    /**
     * Read once from the saved state. Whether it is still offered to the screen depends on
     * isDeepLinkHandledFlow.
     */
    private val savedDeepLinkIntent =
        savedStateHandle.get<Intent?>(NavController.KEY_DEEP_LINK_INTENT)
    /**
     * The initializer calls deepLinkIntent, which reads the two properties above. They are
     * declared earlier, so they already hold values whenever this runs.
     */
    private val _uiStateFlow: MutableStateFlow<StampUiState> by savedStateHandle.saveable {
        MutableStateFlow(
            StampUiState(
                hasDeepLink = deepLinkIntent != null,
                isPointReminderVisible = false,
                isUserSegmentSurveyVisible = false
            )
        )
    }

    /**
     * Returns null once the link has been handled, so a deep link is offered to the screen until
     * onDeepLinkHandled is called.
     */
    val deepLinkIntent: Intent? get() = if (isDeepLinkHandledFlow.value) null else savedDeepLinkIntent

    /**
     * Snapshot used for reads and guards. Writes go through _uiStateFlow.update, so concurrent
     * coroutines do not overwrite each other's fields.
     */
    private val uiState get() = _uiStateFlow.value
    val uiStateFlow = _uiStateFlow.asStateFlow()

    /**
     * extraBufferCapacity of 1 lets emit and tryEmit return without suspending while the buffer
     * has room. With no collector the value is dropped, because there is no replay. The same holds
     * for every one-shot flow below.
     */
    private val _transferredDateFlow = MutableSharedFlow<LocalDate>(extraBufferCapacity = 1)
    val transferredDateFlow = _transferredDateFlow.asSharedFlow()

    private val _urlFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val urlFlow = _urlFlow.asSharedFlow()

    /**
     * Receives the locally patched card from consume(). Its values are merged into cardStateFlow
     * alongside the repository-driven ones.
     */
    private val consumingCardStateFlow = MutableSharedFlow<StampCardState>(extraBufferCapacity = 1)
    /**
     * The card the UI draws is either the repository's card state, but only once content is Loaded
     * and while nothing loads and no dialog shows (filterNotNull drops it before then), or a locally
     * patched state from consume() that shows a stamp as consumed before the repository catches up.
     * Replay of 1 gives a late subscriber the latest card at once.
     */
    val cardStateFlow = merge(
        consumingCardStateFlow,
        combine(
            repository.getCardStateFlow(),
            _uiStateFlow
        ) { cardState, uiState ->
            cardState.takeIf { uiState.contentState is ContentState.Loaded }?.let { CardStateFlowCombiner(it, uiState) }
        }.filterNotNull().conflate()
    ).distinctUntilChanged().shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 1)

    /**
     * Emits only page changes. drop(1) skips the page current at subscription time, and
     * distinctUntilChanged skips repeats. With no replay, a collector that subscribes late misses
     * earlier changes.
     */
    val cardPageFlow = repository.getCardStateFlow()
        .map { it.page }
        .distinctUntilChanged()
        .drop(1)
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed())

    private val _adOptimizationArgsFlow =
        MutableSharedFlow<AdOptimizationActivity.Args>(extraBufferCapacity = 1)
    val adOptimizationArgsFlow = _adOptimizationArgsFlow.asSharedFlow()
    private val _consumptionFlow = MutableSharedFlow<StampConsumption>(extraBufferCapacity = 1)
    val consumptionFlow = _consumptionFlow.asSharedFlow()
    private val _pointReminderArgsFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val pointReminderArgsFlow = _pointReminderArgsFlow.asSharedFlow()
    private val _userSegmentSurveyUrlFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val userSegmentSurveyUrlFlow = _userSegmentSurveyUrlFlow.asSharedFlow()

    private val _stampFillFlow: MutableStateFlow<StampFill?> by savedStateHandle.saveable {
        MutableStateFlow(null)
    }
    val stampFillFlow = _stampFillFlow.asStateFlow()

    private val _consumptionVideoAdArgsFlow =
        MutableSharedFlow<VideoAdArgs<Boolean>>(extraBufferCapacity = 1)
    val consumptionVideoAdArgsFlow = _consumptionVideoAdArgsFlow.asSharedFlow()
    private val _hourlyPointVideoAdArgsFlow =
        MutableSharedFlow<VideoAdArgs<HourlyPointDialogUiState>>(extraBufferCapacity = 1)
    val hourlyPointVideoAdArgsFlow = _hourlyPointVideoAdArgsFlow.asSharedFlow()

    // Emits whenever the screen is idle and no deep link is waiting to be handled
    private val onIdleFlow: Flow<Unit> = uiStateFlow.combine(
        isDeepLinkHandledFlow
    ) { uiState, isDeepLinkHandled ->
        uiState.isIdle() && (isDeepLinkHandled || !uiState.hasDeepLink)
    }.filter { it }.map { }

    /**
     * Starts four collectors in the caller's scope, so that scope decides when they stop. The
     * first three copy expiry, challenge-hour and cellular values into the ui state as they
     * arrive.
     */
    fun onScreenStarted(coroutineScope: CoroutineScope) {
        getPointExpiryStateFlowUseCase()
            .onEach { state ->
                _uiStateFlow.update {
                    it.copy(pointExpiryState = state)
                }
            }
            .launchIn(coroutineScope)
        getMineoChallengeHourFlowUseCase()
            .onEach { enabled ->
                _uiStateFlow.update {
                    it.copy(isMineoChallengeHour = enabled)
                }
            }
            .launchIn(coroutineScope)
        getCellularFlowUseCase()
            .onEach { enabled ->
                _uiStateFlow.update {
                    it.copy(isCellular = enabled)
                }
            }
            .launchIn(coroutineScope)
        // onIdleFlow emits again on every ui state change while the screen stays idle.
        // flatMapLatest then cancels the previous frame-change flow and subscribes anew, and each
        // mapped value is written as the current dialog.
        onIdleFlow
            .flatMapLatest { FrameChangeMapping(getFrameChangeFlowUseCase()) }
            .onEach { dialog ->
                _uiStateFlow.update {
                    it.copy(dialogState = dialog)
                }
            }
            .launchIn(coroutineScope)
    }

    /**
     * Replays whatever step failed. When no loadingState is stored, it falls back to a full
     * initial load.
     */
    fun onRetry() {
        retry(uiState.loadingState ?: LoadingState.Initializing)
    }

    /**
     * Only a failure during the initial load turns the content into ContentState.Error. A failure
     * during a refresh or an action keeps the content already loaded. clearScreen then drops the
     * loading state and the error dialog.
     */
    fun onErrorDismiss(reason: PointErrorReason) {
        _uiStateFlow.update {
            it.copy(
                contentState = if (it.loadingState is LoadingState.Initializing) {
                    ContentState.Error(reason)
                } else {
                    it.contentState
                }
            )
        }
        clearScreen()
    }

    /**
     * Resumes total point updates and resets both loadingState and dialogState. The reset happens
     * inside the coroutine, after setTotalPointsPaused returns.
     */
    private fun clearScreen() {
        viewModelScope.launch {
            pointEarnRepository.setTotalPointsPaused(false)
            _uiStateFlow.update {
                it.copy(
                    loadingState = null,
                    dialogState = null
                )
            }
        }
    }

    private fun onError(error: PointError) = onError(error.reason)

    /**
     * Replaces only the dialog. loadingState keeps the failed step, which is what onRetry and
     * getReady later replay.
     */
    private fun onError(reason: PointErrorReason) {
        _uiStateFlow.update {
            it.copy(
                dialogState = DialogState.ErrorDialog(reason)
            )
        }
    }

    /**
     * Initializing resets content to Initial before loading again. The payload of Loading is
     * expected to be a StampAction, since it is cast without a check.
     */
    private fun retry(loadingState: LoadingState) {
        when (loadingState) {
            is LoadingState.Initializing -> {
                _uiStateFlow.update {
                    it.copy(contentState = ContentState.Initial)
                }
                load(LoadingState.Initializing)
            }
            is LoadingState.Refreshing -> load(LoadingState.Refreshing)
            is LoadingState.Loading<*> -> retry(loadingState.action as StampAction)
        }
    }

    /**
     * Calls each step again with the arguments stored in its StampAction. For example, a failed
     * rewarded consumption is retried with isVideo true and the original isMrec flag, so no second
     * video is shown.
     */
    private fun retry(action: StampAction) {
        when (action) {
            is StampAction.Reload -> load(LoadingState.Loading(action))
            is StampAction.GetConsumable -> getConsumable()
            is StampAction.GetConsumptionPoint -> getConsumptionPoint(action.id)
            is StampAction.Consume -> consume(
                action.id,
                action.point,
                action.isCellular,
                action.isVideo,
                action.isMrec
            )
            is StampAction.ShowPointReminder -> showPointReminder()
            is StampAction.ShowUserSegmentSurvey -> showUserSegmentSurvey()
            is StampAction.AcquireActionBonus -> acquireActionBonus(action.date)
            is StampAction.AcquireReferralPoint -> acquireReferralPoint()
            is StampAction.AcquireHourlyPoint -> acquireHourlyPoint(
                action.points,
                action.stackedPoints,
                action.isMrec
            )
            is StampAction.ShowHourlyPointVideo -> showHourlyPointVideo(action.dialogUiState)
        }
    }

    /**
     * getReady replays any pending step, and getExtra fetches extra data if it has not yet
     * succeeded.
     */
    fun onMainReady() {
        getReady()
        getExtra()
    }

    /**
     * Resumes total points first, then re-runs the stored loadingState, if any. Nothing is loaded
     * when the screen is already idle.
     */
    private fun getReady() {
        viewModelScope.launch {
            pointEarnRepository.setTotalPointsPaused(false)
            uiState.loadingState?.let { retry(it) }
        }
    }

    /**
     * A Success result is kept and never fetched again. A Failure result lets the next call try
     * once more.
     */
    private fun getExtra() {
        if (uiState.extraState is ExtraState.Success) return

        viewModelScope.launch {
            val extraState = repository.getExtra().getOrNull()
                ?.let { ExtraState.Success(it) }
                ?: ExtraState.Failure
            _uiStateFlow.update {
                it.copy(extraState = extraState)
            }
        }
    }

    /**
     * Shared by initial load, refresh and reload. The loadingState passed in stays stored until
     * success, so an error is retried with the same kind of load.
     */
    private fun load(loadingState: LoadingState) {
        _uiStateFlow.update {
            it.copy(loadingState = loadingState, dialogState = null)
        }
        viewModelScope.launch {
            val response = when (val result = getResponseUseCase()) {
                is Either.Right -> result.value
                is Either.Left -> return@launch onError(result.value)
            }
            // The date is emitted to the screen only when updateTransferredDateUseCase returns
            // true.
            response.lastTransferredDate?.let {
                if (updateTransferredDateUseCase(it)) {
                    _transferredDateFlow.emit(it)
                }
            }
            // Both the live card and the card last marked as seen are read here. Loaded content
            // holds both, and cardStateFlow only passes repository card states once the content is
            // Loaded.
            val cardState = repository.getCardState()
            val seenCardState = repository.getSeenCardState()
            _uiStateFlow.update {
                it.copy(
                    contentState = ContentState.Loaded(
                        cardState,
                        seenCardState,
                    ),
                    isReferralPointAcquirable = response.isReferralPointAcquirable,
                    isHourlyPointAcquirable = response.isHourlyPointAcquirable
                )
            }
            // On success, clearScreen ends the loading state and resumes total points.
            clearScreen()
        }
    }

    /**
     * Reloads only when idle, so a start during a running action or an open dialog does not
     * interrupt it.
     */
    fun onStart() {
        if (uiState.isIdle()) {
            load(LoadingState.Loading(StampAction.Reload))
        }
    }

    /**
     * Unlike onStart, a refresh is not guarded and restarts loading even if another step is in
     * progress.
     */
    fun onRefresh() = load(LoadingState.Refreshing)

    /**
     * After this call, deepLinkIntent returns null and onIdleFlow no longer waits on hasDeepLink.
     */
    fun onDeepLinkHandled() {
        isDeepLinkHandledFlow.value = true
    }

    fun onPointExpiryClick() {
        _uiStateFlow.update {
            it.copy(
                dialogState = DialogState.PointExpiryDialog
            )
        }
    }

    fun onPointExpiryDialogOpen() {
        _uiStateFlow.update {
            it.copy(
                dialogState = DialogState.PointExpiryDialog
            )
        }
    }

    fun onPointExpiryDialogDismiss() {
        _uiStateFlow.update {
            it.copy(
                dialogState = null
            )
        }
    }

    /**
     * Sets a flag that only the screen reads back.
     */
    fun onCardInitialize() {
        _uiStateFlow.update {
            it.copy(isCardInitialized = true)
        }
    }

    /**
     * The seen card state decides which stamps getConsumable and getConsecutivelyConsumable will
     * offer, so stamps the screen has not yet shown are not picked.
     */
    fun onCardStateShow(state: StampCardState) {
        viewModelScope.launch {
            repository.setSeenCardState(state)
        }
    }

    /**
     * A null id means no specific stamp was given, so the first unconsumed seen stamp is used.
     */
    fun onConsumeDirect(id: Long?) {
        if (id == null) {
            getConsumable()
        } else {
            getConsumptionPoint(id)
        }
    }

    fun onConsume() = getConsumable()

    fun onConsumeItem(id: Long) = getConsumptionPoint(id)

    /**
     * Uses the seen card, not the live card. For example, with seen stamps 1 (consumed), 2 and 3,
     * stamp 2 is chosen. A visible action bonus, or no unconsumed stamp, ends the flow through
     * clearScreen.
     */
    private fun getConsumable() {
        _uiStateFlow.update {
            it.copy(loadingState = LoadingState.Loading(StampAction.GetConsumable), dialogState = null)
        }
        viewModelScope.launch {
            val state = repository.getSeenCardState()
            val id = state.stamps.firstOrNull { !it.isConsumed() }?.id
            if (state.visibleActionBonus == null && id != null) {
                getConsumptionPoint(id)
            } else {
                clearScreen()
            }
        }
    }

    /**
     * isConsecutive is true only when called from consumeConsecutively. It is copied into the
     * dialog state so the dialog can tell a chained stamp apart. On success the dialog replaces
     * the loading state; on failure the loading state is kept for retry.
     */
    private fun getConsumptionPoint(id: Long, isConsecutive: Boolean = false) {
        _uiStateFlow.update {
            it.copy(
                loadingState = LoadingState.Loading(
                    StampAction.GetConsumptionPoint(
                        id
                    )
                ),
                dialogState = null
            )
        }
        viewModelScope.launch {
            when (val result = repository.getConsumptionPoint(id)) {
                is Either.Right -> _uiStateFlow.update {
                    it.copy(
                        loadingState = null,
                        dialogState = DialogState.ConsumptionDialog(
                            StampConsumptionDialogUiState(
                                id = id,
                                point = result.value,
                                isConsecutive = isConsecutive
                            )
                        )
                    )
                }
                is Either.Left -> onError(result.value)
            }
        }
    }

    /**
     * Freezes the dialog so repeated taps are ignored while work is in progress. If the stamp
     * cannot be found, the flow ends. Otherwise total points are paused and the request goes
     * either through the ad optimization activity, when loss-user attributes exist, or straight to
     * the video ad. The dialog is unfrozen afterwards.
     */
    fun onConsumptionDialogVideoClick() {
        val dialogUiState = uiState.consumptionDialogUiState ?: return
        freezeConsumptionDialog(isFrozen = true)
        viewModelScope.launch {
            val stamp = getAcquiredStampUseCase(dialogUiState.id) ?: return@launch clearScreen()

            pointEarnRepository.setTotalPointsPaused(true)
            val attributes = getLossUserAttributesUseCase()
            if (attributes != null) {
                // The cellular flag travels in the extras under KEY_CELLULAR, so
                // onAdOptimizationFinish can read it back when the activity returns.
                val args = AdOptimizationActivity.Args(
                    attributes = attributes,
                    extras = bundleOf(KEY_CELLULAR to uiState.isCellular)
                )
                _adOptimizationArgsFlow.emit(args)
            } else {
                requestConsumptionVideoAd(stamp, uiState.isCellular)
            }
            freezeConsumptionDialog(isFrozen = false)
        }
    }

    /**
     * Consumes without a video. consume() replaces the frozen dialog with its own loading state,
     * so no unfreeze is needed here.
     */
    fun onConsumptionDialogTapClick() {
        val dialogUiState = uiState.consumptionDialogUiState ?: return
        freezeConsumptionDialog(isFrozen = true)
        viewModelScope.launch {
            pointEarnRepository.setTotalPointsPaused(true)
            consume(
                id = dialogUiState.id,
                point = dialogUiState.point,
                isCellular = uiState.isCellular
            )
        }
    }

    fun onConsumptionDialogDismiss() {
        clearScreen()
    }

    /**
     * Does nothing unless the consumption dialog is showing. It rebuilds that dialog with user
     * interaction turned on or off.
     */
    private fun freezeConsumptionDialog(isFrozen: Boolean) {
        val dialogUiState = uiState.consumptionDialogUiState ?: return
        _uiStateFlow.update {
            it.copy(
                dialogState = DialogState.ConsumptionDialog(
                    dialogUiState.copy(isUserInteractionEnabled = !isFrozen)
                )
            )
        }
    }

    /**
     * Resumes after AdOptimizationActivity. The cellular flag from its extras wins, and the
     * current ui value is used only when the key is missing.
     */
    fun onAdOptimizationFinish(extras: Bundle) {
        val dialogUiState = uiState.consumptionDialogUiState ?: return
        freezeConsumptionDialog(isFrozen = true)
        viewModelScope.launch {
            val stamp = getAcquiredStampUseCase(dialogUiState.id) ?: return@launch clearScreen()
            val isCellular = extras.getBoolean(KEY_CELLULAR, uiState.isCellular)
            requestConsumptionVideoAd(stamp, isCellular)
            freezeConsumptionDialog(isFrozen = false)
        }
    }

    /**
     * GamAd stamps keep their rewarded flag and slot id, while NormalAd stamps use the
     * interstitial unit. isCellular rides along as the args' extra so that
     * onConsumptionDialogVideoDismiss gets it back. tryEmit does not suspend.
     */
    private fun requestConsumptionVideoAd(stamp: Stamp, isCellular: Boolean) {
        _consumptionVideoAdArgsFlow.tryEmit(
            VideoAdArgs(
                adUnit = when (val adType = stamp.adType) {
                    is StampAdType.GamAd -> AdManager.VideoAdUnit.GamAd(
                        isRewarded = adType.isRewarded,
                        slotId = adType.slotId
                    )
                    is StampAdType.NormalAd -> AdManager.VideoAdUnit.WifiPoint.Interstitial
                },
                placementId = "stamp",
                source = FirebaseEvent.VideoSource.Stamp(stamp.id),
                extra = isCellular
            )
        )
    }

    /**
     * Cancelled ends the flow. Error keeps the dialog open with isError set. Rewarded consumes
     * with the cellular flag carried by the ad args, not the current ui value.
     */
    fun onConsumptionDialogVideoDismiss(result: VideoAdResult<Boolean>) {
        val dialogUiState = uiState.consumptionDialogUiState ?: return
        val extra = result.args.extra
        when (val status = result.status) {
            is VideoAdResult.Status.Cancelled -> clearScreen()
            is VideoAdResult.Status.Error -> {
                _uiStateFlow.update {
                    it.copy(
                        dialogState = DialogState.ConsumptionDialog(
                            dialogUiState.copy(isError = true)
                        )
                    )
                }
            }
            is VideoAdResult.Status.Rewarded -> consume(
                id = dialogUiState.id,
                point = dialogUiState.point,
                isCellular = extra,
                isVideo = true,
                isMrec = status.isMrecRewarded
            )
        }
    }

    /**
     * Defaults describe a plain tap consumption. The whole call is stored in the loading state, so
     * a failed consume can be retried with identical flags.
     */
    private fun consume(
        id: Long,
        point: StampConsumptionPoint,
        isCellular: Boolean,
        isVideo: Boolean = false,
        isMrec: Boolean = false,
    ) {
        _uiStateFlow.update {
            it.copy(
                loadingState = LoadingState.Loading(
                    StampAction.Consume(
                        id,
                        point,
                        isCellular,
                        isVideo,
                        isMrec
                    )
                ),
                dialogState = null
            )
        }
        viewModelScope.launch {
            val consumption = when (val result =
                consumeUseCase(id, point, isCellular, isVideo, isMrec)) {
                is Either.Right -> result.value
                is Either.Left -> return@launch onError(result.value)
            }

            // Emitted before the card patch and before any follow-up dialog, so the screen sees
            // every successful consumption exactly once.
            _consumptionFlow.emit(consumption)

            // Consume immediately card state in ui
            val state = repository.getSeenCardState()
            // Marks only the consumed stamp in a copy of the seen card, using the type from the
            // consumption status. cardStateFlow then shows the stamp as consumed before the
            // repository card changes.
            val newState = state.copy(stamps = state.stamps.map { stamp ->
                if (stamp.id != id) stamp else {
                    stamp.makeConsumed(consumption.status.getStampType())
                }
            })
            consumingCardStateFlow.emit(newState)
            // Looked up after the consumption succeeds, so the stamp just used is not returned as
            // the next one.
            val nextStampId = getConsecutivelyConsumable(previousId = id)
            val consecutiveVideoPoint = consumption.result.consecutiveVideoPoint
            // A tap on a stamp that also offered video points shows the tap dialog first. A
            // consecutive-video bonus shows its own dialog instead. In both cases the chain goes
            // on to nextStampId when the dialog is dismissed; with neither, it continues right
            // away.
            if (point.videoPoints != null && !consumption.status.isVideo) {
                showTapDialog(id, consumption.result.acquiredPoints, nextStampId)
            } else if (consecutiveVideoPoint != null) {
                showConsecutiveVideoPointDialog(
                    consecutiveStamps = consecutiveVideoPoint.day,
                    points = consecutiveVideoPoint.points,
                    nextStampId = nextStampId
                )
            } else {
                consumeConsecutively(nextStampId)
            }
        }
    }

    /**
     * Clears loading and shows the bonus for the given number of consecutive stamps. nextStampId
     * is kept in the dialog state so the dismiss handler can continue the chain.
     */
    private fun showConsecutiveVideoPointDialog(
        consecutiveStamps: Int,
        points: Int,
        nextStampId: Long?,
    ) {
        _uiStateFlow.update {
            it.copy(
                loadingState = null,
                dialogState = DialogState.ConsecutiveVideoPointDialog(
                    ConsecutiveVideoPointDialogUiState(
                        day = consecutiveStamps,
                        points = points,
                        nextStampId = nextStampId
                    )
                )
            )
        }
    }

    /**
     * Continues the chain with the stamp saved when the dialog was built.
     */
    fun onConsecutiveVideoPointDialogDismiss(dialogUiState: ConsecutiveVideoPointDialogUiState) {
        consumeConsecutively(dialogUiState.nextStampId)
    }

    /**
     * Like the consecutive dialog, it stores nextStampId so onTapDialogDismiss can pick up the
     * chain.
     */
    private fun showTapDialog(id: Long, points: Int, nextStampId: Long?) {
        viewModelScope.launch {
            _uiStateFlow.update {
                it.copy(
                    loadingState = null,
                    dialogState = DialogState.TapDialog(
                        StampTapDialogUiState(
                            id = id,
                            points = points,
                            nextStampId = nextStampId
                        )
                    )
                )
            }
        }
    }

    fun onTapDialogDismiss(dialogUiState: StampTapDialogUiState) {
        consumeConsecutively(dialogUiState.nextStampId)
    }

    /**
     * Returns null when the remote config pattern is off, or when the live card no longer holds
     * previousId (for example, after a page change). Otherwise it returns the first unconsumed
     * stamp of the live card that is also in the seen card. Example: live stamps 4 (consumed), 5
     * and 6, seen ids {4, 5}, gives 5.
     */
    private suspend fun getConsecutivelyConsumable(previousId: Long): Long? {
        val isConsecutivePatternEnabled =
            remoteConfigManager.consecutiveStampConsumptionPattern
                .current().isEnabled
        if (!isConsecutivePatternEnabled) return null
        return repository.getCardState()
            .takeIf { cardState -> cardState.stamps.any { it.id == previousId } }
            ?.run {
                val visibleIds = repository.getSeenCardState().stamps.map { it.id }.toSet()
                stamps.filter { visibleIds.contains(it.id) }
                    .firstOrNull { !it.isConsumed() }
                    ?.id
            }
    }

    /**
     * With no next stamp, the chain moves on to the point reminder, then the survey, and ends in
     * clearScreen.
     */
    private fun consumeConsecutively(nextStampId: Long?) {
        if (nextStampId != null) {
            getConsumptionPoint(nextStampId, isConsecutive = true)
        } else {
            showPointReminder()
        }
    }

    /**
     * Loading stays set while the reminder is shown, and onPointReminderFinish clears it. When no
     * reminder is needed, the survey step follows.
     */
    private fun showPointReminder() {
        _uiStateFlow.update {
            it.copy(loadingState = LoadingState.Loading(StampAction.ShowPointReminder), dialogState = null)
        }
        viewModelScope.launch {
            if (getPointReminderRequiredUseCase()) {
                _pointReminderArgsFlow.emit(Unit)
            } else {
                showUserSegmentSurvey()
            }
        }
    }

    fun onPointReminderFinish() {
        clearScreen()
    }

    /**
     * A null URL ends the flow at once. Otherwise the screen opens the survey and calls
     * onUserSegmentSurveyFinish.
     */
    private fun showUserSegmentSurvey() {
        _uiStateFlow.update {
            it.copy(loadingState = LoadingState.Loading(StampAction.ShowUserSegmentSurvey), dialogState = null)
        }
        viewModelScope.launch {
            when (val surveyUrl = getUserSegmentSurveyUrlUseCase()) {
                null -> clearScreen()
                else -> _userSegmentSurveyUrlFlow.emit(surveyUrl)
            }
        }
    }

    fun onUserSegmentSurveyFinish() {
        clearScreen()
    }

    /**
     * Updates the card state through the use case without touching loading or dialog state.
     */
    fun onActionBonusDismiss() {
        viewModelScope.launch {
            updateCardStateUseCase(ActionBonusDismissUpdater)
        }
    }

    fun onActionBonusAcquire(date: LocalDate) {
        acquireActionBonus(date)
    }

    /**
     * Pauses total points before acquiring. A null point result ends with clearScreen, which
     * resumes them. A non-null result opens the bonus dialog and keeps points paused until
     * onActionBonusDialogDismiss.
     */
    private fun acquireActionBonus(date: LocalDate) {
        _uiStateFlow.update {
            it.copy(loadingState = LoadingState.Loading(StampAction.AcquireActionBonus(date)), dialogState = null)
        }
        viewModelScope.launch {
            pointEarnRepository.setTotalPointsPaused(true)
            when (val result = acquireActionBonusUseCase(date)) {
                is Either.Right -> when (val points = result.value) {
                    null -> clearScreen()
                    else -> _uiStateFlow.update {
                        it.copy(
                            loadingState = null,
                            dialogState = DialogState.ActionBonusDialog(
                                ActionBonusDialogUiState(points = points)
                            )
                        )
                    }
                }
                is Either.Left -> onError(result.value)
            }
        }
    }

    fun onActionBonusDialogDismiss() {
        clearScreen()
    }

    /**
     * Sets the fill only when the live card has one. With none, any fill already shown stays until
     * onFillDialogDismiss.
     */
    fun onFill() {
        viewModelScope.launch {
            repository.getCardState().stampFill?.let { stampFill ->
                _stampFillFlow.update {
                    stampFill
                }
            }
        }
    }

    fun onFillDialogDismiss() {
        _stampFillFlow.value = null
    }

    fun onReferralPointAcquire() {
        acquireReferralPoint()
    }

    /**
     * On success only the acquirable flag and the loading state change. The dialog was already
     * cleared when loading began.
     */
    private fun acquireReferralPoint() {
        _uiStateFlow.update {
            it.copy(loadingState = LoadingState.Loading(StampAction.AcquireReferralPoint), dialogState = null)
        }
        viewModelScope.launch {
            when (val result = acquireReferralDestinationUseCase()) {
                is Either.Right -> _uiStateFlow.update {
                    it.copy(
                        loadingState = null,
                        isReferralPointAcquirable = result.value.isReferralPointAcquirable
                    )
                }
                is Either.Left -> onError(result.value)
            }
        }
    }

    fun onFrameHintClick() = _uiStateFlow.update {
        it.copy(dialogState = DialogState.FrameHintDialog)
    }

    /**
     * tryEmit does not suspend, and the URL is dropped when no collector is active.
     */
    fun onFrameHintBlogOpen() {
        _urlFlow.tryEmit("https://blog.example/media/1889/")
    }

    fun onFrameHintDialogDismiss() = _uiStateFlow.update {
        it.copy(dialogState = null)
    }

    fun onFrameChangeBlogOpen() {
        _urlFlow.tryEmit("https://blog.example/media/1889/")
    }

    fun onFrameChangeDialogDismiss() = _uiStateFlow.update {
        it.copy(dialogState = null)
    }

    /**
     * Opens the banner's own link through the same URL flow.
     */
    fun onBannerClick(banner: StampBanner) {
        _urlFlow.tryEmit(banner.linkUrl)
    }

    /**
     * Opens the hourly point dialog at a fixed 15 points. The later states of this dialog are
     * built by acquireHourlyPoint.
     */
    fun onHourlyPointClick() = _uiStateFlow.update {
        it.copy(dialogState = DialogState.HourlyPointDialog(HourlyPointDialogUiState(points = 15)))
    }

    fun onHourlyPointDialogVideoClick(dialogUiState: HourlyPointDialogUiState) {
        showHourlyPointVideo(dialogUiState)
    }

    /**
     * The dialog is closed while the video plays, so its state is passed as the ad args' extra. A
     * first chance, where stackedPoints is 0, uses the bonus_chance placement; any stacked points
     * mean a double chance.
     */
    private fun showHourlyPointVideo(dialogUiState: HourlyPointDialogUiState) {
        _uiStateFlow.update {
            it.copy(
                loadingState = LoadingState.Loading(
                    action = StampAction.ShowHourlyPointVideo(dialogUiState)
                ),
                dialogState = null
            )
        }
        val args = if (dialogUiState.stackedPoints == 0) {
            VideoAdArgs(
                adUnit = AdManager.VideoAdUnit.WifiPoint.Interstitial,
                placementId = "bonus_chance",
                source = FirebaseEvent.VideoSource.BonusChance,
                extra = dialogUiState
            )
        } else {
            VideoAdArgs(
                adUnit = AdManager.VideoAdUnit.WifiPoint.Interstitial,
                placementId = "bonus_double_chance",
                source = FirebaseEvent.VideoSource.BonusDoubleChance,
                extra = dialogUiState
            )
        }

        _hourlyPointVideoAdArgsFlow.tryEmit(args)
    }

    fun onHourlyPointDialogDismiss() {
        clearScreen()
    }

    /**
     * The dialog state comes from the ad args, since uiState no longer holds the dialog. An error
     * reopens it with isError set, and a reward acquires the points with the MREC flag from the
     * status.
     */
    fun onHourlyPointDialogVideoDismiss(result: VideoAdResult<HourlyPointDialogUiState>) {
        val dialogUiState = result.args.extra
        when (val status = result.status) {
            is VideoAdResult.Status.Cancelled -> clearScreen()
            is VideoAdResult.Status.Error -> _uiStateFlow.update {
                it.copy(
                    loadingState = null,
                    dialogState = DialogState.HourlyPointDialog(
                        dialogUiState.copy(isError = true)
                    )
                )
            }
            is VideoAdResult.Status.Rewarded -> acquireHourlyPoint(
                points = dialogUiState.points,
                stackedPoints = dialogUiState.stackedPoints,
                isMrec = status.isMrecRewarded
            )
        }
    }

    /**
     * Points stay paused while acquiring. If a double chance is offered, a new dialog shows those
     * points, with the points just acquired as stackedPoints and the pending total. For example,
     * 15 acquired with 30 offered gives points 30 and stackedPoints 15. Otherwise points resume at
     * once.
     */
    private fun acquireHourlyPoint(points: Int, stackedPoints: Int, isMrec: Boolean) {
        _uiStateFlow.update {
            it.copy(
                loadingState = LoadingState.Loading(
                    action = StampAction.AcquireHourlyPoint(
                        points = points,
                        stackedPoints = stackedPoints,
                        isMrec = isMrec
                    )
                ),
                dialogState = null
            )
        }
        viewModelScope.launch {
            pointEarnRepository.setTotalPointsPaused(true)
            val acquisition = when (val result = acquireHourlyPointUseCase(points, stackedPoints, isMrec)) {
                is Either.Right -> result.value
                is Either.Left -> return@launch onError(result.value)
            }
            // Tracking runs only after a successful acquisition, and a double chance is any call
            // with stackedPoints above 0.
            trackHourlyPointAcquisition(isDoubleChance = stackedPoints > 0)
            val dialogState = acquisition.doubleChancePoints?.let {
                val newDialogUiState = HourlyPointDialogUiState(
                    points = it,
                    stackedPoints = acquisition.acquiredPoints ?: 0,
                    pendingTotalPoints = acquisition.pointHeadline.totalPoints
                )
                DialogState.HourlyPointDialog(newDialogUiState)
            }.also {
                if (it == null) pointEarnRepository.setTotalPointsPaused(false)
            }
            _uiStateFlow.update {
                it.copy(
                    loadingState = null,
                    dialogState = dialogState,
                    isHourlyPointAcquirable = acquisition.isHourlyPointAcquirable
                )
            }
        }
    }

    /**
     * Sends the bonus-chance or double-chance event, then records a POINT active day.
     */
    private suspend fun trackHourlyPointAcquisition(isDoubleChance: Boolean) {
        FirebaseEventHelper.track(
            event = if (!isDoubleChance) {
                FirebaseEvent.PointBonuschanceVideoGot
            } else {
                FirebaseEvent.PointDoublechanceVideoGot
            }
        )
        trackUserActiveDayUseCase(UserActiveDay.Type.POINT)
    }

    fun onAcquisitionDebugClick(context: Context) {
        debugAcquireUseCase(context)
    }

    /**
     * KEY_CELLULAR links the extras written in onConsumptionDialogVideoClick to those read in
     * onAdOptimizationFinish. consumptionDialogUiState is null unless the current dialog is a
     * consumption dialog, which is why every handler using it returns early.
     */
    companion object {
        private const val KEY_CELLULAR = "cellular"

        private val StampUiState.consumptionDialogUiState: StampConsumptionDialogUiState?
            get() = (dialogState as? DialogState.ConsumptionDialog)?.uiState
    }
}
