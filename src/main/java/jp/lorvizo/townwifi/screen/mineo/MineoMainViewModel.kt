/*
 * Drives the mineo main screen by turning user events into updates of a single MineoMainUiState
 * held in a StateFlow. It launches repository calls in viewModelScope, and their Either results
 * either finish the operation or open an error dialog. One-shot outputs, namely URLs to open and
 * exchange results, go out through buffered SharedFlows rather than through state. Each operation
 * sets its loadingState before launching and clears it only on success, so after a failure the
 * stored loadingState tells onRetry which call to replay. A successful exchange or logout ends by
 * reloading status through load.
 */
package jp.lorvizo.townwifi.screen.mineo

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.MineoRepository
import jp.lorvizo.townwifi.data.repository.PointInterestRepository
import jp.lorvizo.townwifi.data.repository.extensions.toMineoError
import jp.lorvizo.townwifi.domain.usecase.user.TrackUserActiveDayUseCase
import jp.lorvizo.townwifi.model.MineoExchangePoints
import jp.lorvizo.townwifi.model.error.MineoErrorReason
import jp.lorvizo.townwifi.model.realm.UserActiveDay
import jp.lorvizo.townwifi.ui.content.mineo.MineoMainUiState
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MineoMainViewModel @Inject constructor(
    private val mineoRepository: MineoRepository,
    private val trackUserActiveDayUseCase: TrackUserActiveDayUseCase,
    private val pointInterestRepository: PointInterestRepository
) : ViewModel() {

    companion object {
        private const val BLOG_URL = "https://media.example/1539"

        private const val REGISTRATION_URL = "https://mineo.jp/apply/?jrp=gmo"

        /**
         * Ascending list scaled by 1024, so 3 becomes 3072 and 1000 becomes 1024000; onExchange
         * depends on the ascending order because it picks the last threshold reached.
         */
        private val EXCHANGE_PACKETS_THRESHOLDS = listOf(
            3, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100,
            200, 300, 400, 500, 600, 700, 800, 900, 1000
        ).map { it * 1024 }
    }

    /**
     * Emitted once per successful exchange; achievedPacketsThreshold is null when no new threshold
     * was crossed.
     */
    data class ExchangeResult(
        val displayPacketSize: String,
        val achievedPacketsThreshold: Int?
    )

    /**
     * With no replay, a value emitted while nothing collects is dropped; the one-slot buffer only
     * lets a slow collector fall one value behind before emit suspends.
     */
    private val _urlFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val urlFlow = _urlFlow.asSharedFlow()

    private val _exchangeResultFlow = MutableSharedFlow<ExchangeResult>(extraBufferCapacity = 1)
    val exchangeResultFlow = _exchangeResultFlow.asSharedFlow()

    private val _uiStateFlow = MutableStateFlow(MineoMainUiState())
    val uiStateFlow = _uiStateFlow.asStateFlow()

    /**
     * Collection runs in the caller's scope and stops when that scope is cancelled; calling this
     * again while an earlier scope is still active adds a second collector.
     */
    fun onScreenStarted(coroutineScope: CoroutineScope) {
        pointInterestRepository.isEnabledFlow().onEach { isPointInterestEnabled ->
            _uiStateFlow.update { it.copy(isPointInterestEnabled = isPointInterestEnabled) }
        }.launchIn(coroutineScope)
    }

    /**
     * Loading starts here only if the default MineoMainUiState already holds a loadingState;
     * otherwise nothing is fetched until onRetry or onRefresh.
     */
    init {
        _uiStateFlow.value.loadingState?.let { retry(it) }
    }

    /**
     * Replays the operation that was in flight when it failed, since failure paths leave
     * loadingState set; with none stored it falls back to Initializing, a full load.
     */
    fun onRetry() {
        _uiStateFlow.update { it.copy(dialogState = null) }
        retry(_uiStateFlow.value.loadingState ?: MineoMainUiState.LoadingState.Initializing)
    }

    fun onErrorDismiss(reason: MineoErrorReason) {
        // Content already on screen is kept, and only the Initial placeholder is replaced by Error
        // content carrying the reason; loadingState is cleared so the failed operation is no
        // longer pending.
        val contentState = when (val currentContentState = _uiStateFlow.value.contentState) {
            is MineoMainUiState.ContentState.Initial -> null
            else -> currentContentState
        } ?: MineoMainUiState.ContentState.Error(reason)
        _uiStateFlow.update { it.copy(loadingState = null, contentState = contentState, dialogState = null) }
    }

    /**
     * Maps each loading state back to the call that set it; Exchanging carries its points, so
     * retrying resends the same exchange.
     */
    private fun retry(loadingState: MineoMainUiState.LoadingState) {
        when (loadingState) {
            is MineoMainUiState.LoadingState.Initializing,
            is MineoMainUiState.LoadingState.Refreshing,
            is MineoMainUiState.LoadingState.Reloading -> load(loadingState)

            is MineoMainUiState.LoadingState.Exchanging -> onExchange(loadingState.points)

            is MineoMainUiState.LoadingState.LoggingIn -> onLogin()

            is MineoMainUiState.LoadingState.LoggingOut -> onLogout()
        }
    }

    fun onRefresh() {
        load(MineoMainUiState.LoadingState.Refreshing)
    }

    /**
     * loadingState is written before launching so that a failure leaves it in place for onRetry.
     */
    private fun load(loadingState: MineoMainUiState.LoadingState) {
        _uiStateFlow.update {
            it.copy(loadingState = loadingState)
        }
        viewModelScope.launch {
            mineoRepository.getStatus().also {
                if (it is Either.Right) {
                    // The connection flag is stored only when getStatus succeeds, and a non-null
                    // status counts as connected; on Left the stored flag is left unchanged.
                    mineoRepository.setConnected(it.value != null)
                }
            }.fold(
                ifLeft = { error -> Either.Left(error) },
                ifRight = { status ->
                    if (status != null) {
                        Either.Right(MineoMainUiState.ContentState.MyPage(status))
                    } else {
                        // A null status leads to the landing page, built from the exchange pattern
                        // with the smallest giftPacketSize; minBy throws NoSuchElementException if
                        // the list is empty.
                        mineoRepository.getExchangePatterns().fold(
                            ifLeft = { error -> Either.Left(error) },
                            ifRight = { exchangePatterns ->
                                Either.Right(
                                    MineoMainUiState.ContentState.LandingPage(exchangePatterns.minBy { it.giftPacketSize })
                                )
                            }
                        )
                    }
                }
            ).fold(
                ifLeft = { error ->
                    _uiStateFlow.update {
                        // Only the dialog is set here, so loadingState still names this load for
                        // the dialog's retry.
                        it.copy(dialogState = MineoMainUiState.DialogState.ErrorDialog(error.reason))
                    }
                },
                ifRight = { contentState ->
                    _uiStateFlow.update {
                        it.copy(loadingState = null, contentState = contentState)
                    }
                }
            )
        }
    }

    /**
     * Clears only the dialog; any loadingState left by a failure is kept.
     */
    fun onDialogDismiss() {
        _uiStateFlow.update {
            it.copy(dialogState = null)
        }
    }

    fun onRegister() {
        viewModelScope.launch {
            _urlFlow.emit(REGISTRATION_URL)
        }
    }

    fun onLogin() {
        _uiStateFlow.update {
            it.copy(loadingState = MineoMainUiState.LoadingState.LoggingIn)
        }
        viewModelScope.launch {
            // issueAuthUrl's error is converted with toMineoError(null) so that both branches
            // expose error.reason; on success the URL is emitted for the screen to open and
            // loading ends.
            when (val authUrl = mineoRepository.issueAuthUrl()) {
                is Either.Left -> {
                    Either.Left(authUrl.value.toMineoError(null))
                }

                is Either.Right -> {
                    Either.Right(authUrl.value)
                }
            }.fold(
                ifLeft = { error ->
                    _uiStateFlow.update {
                        it.copy(dialogState = MineoMainUiState.DialogState.ErrorDialog(error.reason))
                    }
                },
                ifRight = { authUrl ->
                    _urlFlow.emit(authUrl)
                    _uiStateFlow.update {
                        it.copy(loadingState = null)
                    }
                }
            )
        }
    }

    /**
     * Records a MINEO active day each time the my page resumes.
     */
    fun onResumeMyPage() {
        viewModelScope.launch {
            trackUserActiveDayUseCase(UserActiveDay.Type.MINEO)
        }
    }

    fun onExchangeDialogOpen(points: MineoExchangePoints) {
        _uiStateFlow.update {
            it.copy(dialogState = MineoMainUiState.DialogState.ExchangeDialog(points))
        }
    }

    fun onExchange(points: MineoExchangePoints) {
        _uiStateFlow.update {
            it.copy(loadingState = MineoMainUiState.LoadingState.Exchanging(points), dialogState = null)
        }
        viewModelScope.launch {
            // The active day is tracked only after a successful exchange, and the closing load
            // with Reloading replaces Exchanging, so a later retry reloads instead of exchanging
            // twice.
            mineoRepository.exchangePointsAndGetTotalPackets(points).fold(
                ifLeft = { error ->
                    _uiStateFlow.update {
                        it.copy(dialogState = MineoMainUiState.DialogState.ErrorDialog(error.reason))
                    }
                },
                ifRight = { packets ->
                    trackUserActiveDayUseCase(UserActiveDay.Type.MINEO_EXCHANGE)
                    val achievedPacketsThreshold = mineoRepository.getAchievedExchangePacketsThreshold()
                    val newThreshold = EXCHANGE_PACKETS_THRESHOLDS
                        .filter { it > achievedPacketsThreshold }
                        .lastOrNull { threshold -> packets >= threshold }
                    newThreshold?.let {
                        // newThreshold is the highest threshold above the stored one that the
                        // packet total reaches: with 10240 stored and 35000 packets, the
                        // candidates start at 20480, and the last one not above 35000 is 30720,
                        // which is stored and emitted. If the total is below the next threshold,
                        // the result is null and nothing is stored.
                        mineoRepository.setAchievedExchangePacketsThreshold(newThreshold)
                    }
                    _exchangeResultFlow.emit(
                        ExchangeResult(points.displayPacketSize, newThreshold)
                    )
                    load(MineoMainUiState.LoadingState.Reloading)
                }
            )
        }
    }

    fun onBlogOpen() {
        viewModelScope.launch {
            _urlFlow.emit(BLOG_URL)
        }
    }

    fun onLogoutDialogOpen() {
        _uiStateFlow.update {
            it.copy(dialogState = MineoMainUiState.DialogState.LogoutDialog)
        }
    }

    fun onLogout() {
        _uiStateFlow.update {
            it.copy(loadingState = MineoMainUiState.LoadingState.LoggingOut, dialogState = null)
        }
        viewModelScope.launch {
            // A logout error already carries its reason, and only an issueAuthUrl failure needs
            // toMineoError; an error here keeps loadingState as LoggingOut, so onRetry runs the
            // whole logout again.
            when (val logoutResult = mineoRepository.logout()) {
                is Either.Left -> {
                    Either.Left(logoutResult.value)
                }

                is Either.Right -> {
                    when (val authUrl = mineoRepository.issueAuthUrl()) {
                        is Either.Left -> {
                            Either.Left(authUrl.value.toMineoError(null))
                        }

                        is Either.Right -> {
                            Either.Right(authUrl.value)
                        }
                    }
                }
            }.fold(
                ifLeft = { error ->
                    _uiStateFlow.update {
                        // On success the auth URL is emitted, and content is reset to Initial so
                        // that a failing reload shows Error content instead of the previous page;
                        // the reload then runs as Initializing.
                        it.copy(dialogState = MineoMainUiState.DialogState.ErrorDialog(error.reason))
                    }
                },
                ifRight = { authUrl ->
                    _urlFlow.emit(authUrl)
                    _uiStateFlow.update { it.copy(contentState = MineoMainUiState.ContentState.Initial) }
                    load(MineoMainUiState.LoadingState.Initializing)
                }
            )
        }
    }
}
