/*
 * Drives the notification settings screen through one UI state flow that starts with default
 * toggles and takes stored values once onScreenStarted collects the repository flows. The load
 * method tracks loading, content and error state, starting in init and again on refresh or retry,
 * and each load also syncs the stored settings. Toggle handlers read the stored settings, apply an
 * edit, save them and then sync them. The point reminder handler saves the reminder and then
 * signals the screen through a separate event flow.
 */
package jp.lorvizo.townwifi.screen.settings.notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import jp.lorvizo.townwifi.data.repository.MineoRepository
import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository
import jp.lorvizo.townwifi.extensions.combine
import jp.lorvizo.townwifi.model.PointNotificationSettings
import jp.lorvizo.townwifi.model.PointReminderNotificationSetting
import jp.lorvizo.townwifi.model.error.MineoErrorReason
import jp.lorvizo.townwifi.ui.content.settings.notification.NotificationSettingsUiState
import jp.lorvizo.townwifi.util.Either
import javax.inject.Inject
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
import org.joda.time.LocalTime

@HiltViewModel
class NotificationSettingsViewModel @Inject constructor(
    private val repository: NotificationSettingsRepository,
    private val mineoRepository: MineoRepository,
) : ViewModel() {

    /**
     * There is no replay, so a collector only sees events emitted after it subscribes. The
     * one-slot buffer lets tryEmit succeed without suspending while the previous event has not yet
     * been taken.
     */
    private val _pointReminderChangeFlow = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
    )
    val pointReminderChangeFlow: SharedFlow<Unit> = _pointReminderChangeFlow.asSharedFlow()

    /**
     * LocalTime() is the current time of day, so the reminder time shows the creation moment until
     * stored values arrive.
     */
    private val _uiStateFlow = MutableStateFlow(
        NotificationSettingsUiState(
            isCampaignEnabled = true,
            isStampAtHomeEnabled = true,
            isMineoReminderEnabled = true,
            isPointReminderEnabled = false,
            pointReminderTime = LocalTime(),
        ),
    )
    val uiStateFlow: StateFlow<NotificationSettingsUiState> = _uiStateFlow.asStateFlow()

    init {
        // Starting the first load here runs it once per ViewModel rather than on each screen
        // start.
        load(NotificationSettingsUiState.LoadingState.Initializing)
    }

    fun onScreenStarted(coroutineScope: CoroutineScope) {
        // The caller's scope owns this collection, so it ends with that scope. Only the settings
        // fields are replaced, and loading, content and error state are kept.
        repository.flow.combine(repository.reminderSettingFlow)
            .onEach { (settings, setting) ->
                _uiStateFlow.update {
                    it.copy(
                        isCampaignEnabled = settings.isPointCampaignEnabled,
                        isStampAtHomeEnabled = settings.isStampAtHomeEnabled,
                        isMineoReminderEnabled = settings.isMineoReminderEnabled,
                        isPointReminderEnabled = setting.isEnabled,
                        pointReminderTime = setting.time,
                    )
                }
            }
            .launchIn(coroutineScope)
    }

    fun onErrorDismiss(reason: MineoErrorReason) {
        // Content already shown is kept. Only when nothing has loaded yet (Initial) does the
        // dismissed error become the content, so a failed first login check leaves an Error page
        // instead of an empty one.
        val nextContentState = _uiStateFlow.value.contentState
            .takeIf { it !is NotificationSettingsUiState.ContentState.Initial }
            ?: NotificationSettingsUiState.ContentState.Error(reason)
        _uiStateFlow.update {
            it.copy(
                loadingState = null,
                contentState = nextContentState,
                errorReason = null,
            )
        }
    }

    fun onRetry() {
        _uiStateFlow.update {
            it.copy(errorReason = null)
        }
        // A failed load leaves loadingState set, so a failed refresh retries as Refreshing. If
        // loadingState was cleared, the retry falls back to Initializing.
        load(_uiStateFlow.value.loadingState ?: NotificationSettingsUiState.LoadingState.Initializing)
    }

    fun onRefresh() {
        load(NotificationSettingsUiState.LoadingState.Refreshing)
    }

    /**
     * On a failed login check, loadingState stays set and errorReason is filled, which onRetry and
     * onErrorDismiss rely on. On success, both loading and content are replaced by Loaded.
     */
    private fun load(loadingState: NotificationSettingsUiState.LoadingState) {
        _uiStateFlow.update {
            it.copy(loadingState = loadingState)
        }
        // The sync runs in its own coroutine, so it neither delays nor changes the login check
        // result.
        syncSettings()
        viewModelScope.launch {
            when (val result = mineoRepository.isLoggedIn()) {
                is Either.Left -> _uiStateFlow.update { it.copy(errorReason = result.value.reason) }
                is Either.Right -> {
                    val isLoggedIn = result.value
                    _uiStateFlow.update {
                        it.copy(
                            loadingState = null,
                            contentState = NotificationSettingsUiState.ContentState.Loaded(isMineoUser = isLoggedIn),
                        )
                    }
                }
            }
        }
    }

    fun onCampaignCheckedChange(isChecked: Boolean) {
        editSettings { it.copy(isPointCampaignEnabled = isChecked) }
    }

    fun onStampAtHomeCheckedChange(isChecked: Boolean) {
        editSettings { it.copy(isStampAtHomeEnabled = isChecked) }
    }

    fun onMineoReminderCheckedChange(isChecked: Boolean) {
        editSettings { it.copy(isMineoReminderEnabled = isChecked) }
    }

    fun onPointReminderChange(isChecked: Boolean, localTime: LocalTime) {
        viewModelScope.launch {
            repository.setReminderSetting(
                PointReminderNotificationSetting(
                    isEnabled = isChecked,
                    time = localTime
                ))
            // The event is emitted only after setReminderSetting returns, so collectors hear of
            // the change once it is stored.
            _pointReminderChangeFlow.tryEmit(Unit)
        }
    }

    // ------------------------------------------------------------------------------------------------
    // Private
    // ------------------------------------------------------------------------------------------------
    private fun editSettings(
        onSave: suspend (PointNotificationSettings) -> Unit = {},
        editor: (PointNotificationSettings) -> PointNotificationSettings,
    ) {
        // The edited value is synced directly rather than read back. onSave runs between the save
        // and the sync, and no caller here passes it, so the default does nothing.
        viewModelScope.launch {
            val nextSettings = repository.get().let(editor)
            repository.set(nextSettings)
            onSave(nextSettings)
            syncSettings(nextSettings)
        }
    }

    // Syncs the given settings, or the stored ones when none are given
    private fun syncSettings(nextSettings: PointNotificationSettings? = null) {
        viewModelScope.launch {
            repository.sync(nextSettings ?: repository.get())
        }
    }
}
