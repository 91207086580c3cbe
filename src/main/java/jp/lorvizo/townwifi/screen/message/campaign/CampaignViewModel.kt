/*
 * Holds the campaign screen's state in one StateFlow that every action replaces through copy. A
 * load reads the stored read time and the campaign history; on success it stores a new read time
 * and shows the list, on failure it records only the error reason. Tracking records are turned
 * into per-history attributes for as long as a caller-supplied scope runs. Opening a campaign is
 * reported to the repository, and failures are logged rather than shown.
 */
package jp.lorvizo.townwifi.screen.message.campaign

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.CampaignRepository
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.ui.content.message.campaign.CampaignUiState
import jp.lorvizo.townwifi.ui.extensions.toDateTime
import jp.lorvizo.townwifi.util.CrashlyticsHelper
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import timber.log.Timber

@HiltViewModel
class CampaignViewModel @Inject constructor(
    private val campaignRepository: CampaignRepository
) : ViewModel() {

    private val _uiStateFlow = MutableStateFlow(CampaignUiState())
    val uiStateFlow = _uiStateFlow.asStateFlow()

    init {
        // The first load starts as soon as the view model is created, before any screen callback.
        load(CampaignUiState.LoadingState.Initializing)
    }

    fun onDispose() {
        viewModelScope.launch {
            // Replaces readAt with the repository's current value, which a successful load has
            // already overwritten through putReadAt after taking its own earlier copy.
            val readAt = campaignRepository.getReadAt()
            _uiStateFlow.update { state -> state.copy(readAt = readAt) }
        }
    }

    fun onScreenStarted(coroutineScope: CoroutineScope) {
        // Collection lives in the caller's scope and ends when that scope is cancelled; each call
        // starts another collector. A campaign counts as opened if either openedAt or tappedAt is
        // set, and the Wifi name by id falls back to the ssid, with an empty name becoming null.
        campaignRepository.getTrackingsFlow()
            .map { trackings ->
                trackings.associate { tracking ->
                    tracking.historyId to CampaignUiState.CampaignAttributes(
                        isOpened = tracking.openedAt != null || tracking.tappedAt != null,
                        deliveredWifi = (tracking.wifiId?.toInt()?.let { id -> Wifi.find(id)?.name } ?: tracking.ssid)
                            ?.takeIf { name -> name.isNotEmpty() },
                        deliveredAt = tracking.deliveredAt?.toDateTime()
                    )
                }
            }
            .onEach { state ->
                _uiStateFlow.update { current -> current.copy(attributesMap = state) }
            }
            .launchIn(coroutineScope)
    }

    fun onErrorDismiss(reason: ApiErrorReason) {
        // Content already shown, loaded or error, is kept; only when nothing was ever loaded does
        // dismissing turn into an error screen carrying the reason.
        val loaded = _uiStateFlow.value.contentState.takeUnless { content -> content is CampaignUiState.ContentState.Initial }
            ?: CampaignUiState.ContentState.Error(reason)
        _uiStateFlow.update { state ->
            state.copy(
                loadingState = null,
                contentState = loaded,
                errorReason = null
            )
        }
    }

    fun onRetry() {
        _uiStateFlow.update { state -> state.copy(errorReason = null) }
        // A failed load leaves loadingState set, so a failed Refreshing retries as Refreshing;
        // null falls back to Initializing.
        load(_uiStateFlow.value.loadingState ?: CampaignUiState.LoadingState.Initializing)
    }

    fun onRefresh() {
        load(CampaignUiState.LoadingState.Refreshing)
    }

    private fun load(loadingState: CampaignUiState.LoadingState) {
        _uiStateFlow.update { state -> state.copy(loadingState = loadingState) }
        viewModelScope.launch {
            // readAt is read before putReadAt(now), so the state ends up with the time from before
            // this load.
            val readAt = campaignRepository.getReadAt()
            val now = DateTime.now()
            when (val histories = campaignRepository.getHistory()) {
                is Either.Left -> {
                    // loadingState and contentState are left as they were, so the indicator and
                    // old content stay until retry or dismiss.
                    _uiStateFlow.update { state ->
                        state.copy(
                            errorReason = histories.value.reason
                        )
                    }
                }

                is Either.Right -> {
                    campaignRepository.putReadAt(now)
                    _uiStateFlow.update { state ->
                        state.copy(
                            loadingState = null,
                            contentState = CampaignUiState.ContentState.Loaded(campaigns = histories.value),
                            readAt = readAt
                        )
                    }
                }
            }
        }
    }

    fun trackHistory(historyId: Long) {
        viewModelScope.launch {
            // A failure changes no UI state; it is only logged and reported.
            runCatching { campaignRepository.trackOpened(historyId) }
                .onFailure { error ->
                    Timber.w(error, "fail to track opened")
                    CrashlyticsHelper.report(error)
                }
        }
    }

}
