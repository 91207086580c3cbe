/*
 * Keeps the reminder time chosen on screen in a state flow and saves it. On creation it clears the
 * reminder's new flag and loads the saved time. onChangeTime changes only the in-memory state,
 * while onSetTime stores an enabled setting, starts the schedule worker and closes the activity.
 * isLoading is true while loading or saving.
 */
package jp.lorvizo.townwifi.screen.stamp

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository
import jp.lorvizo.townwifi.model.PointReminderNotificationSetting
import jp.lorvizo.townwifi.ui.content.stamp.PointReminderUiState
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity
import jp.lorvizo.townwifi.work.PointReminderScheduleFixWorker

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.joda.time.LocalTime

@HiltViewModel
class PointReminderViewModel @Inject constructor(private val repository: NotificationSettingsRepository) :
    ViewModel() {
    /**
     * Starts with the current time and isLoading true, so the UI shows a saving state until the
     * stored setting has loaded.
     */
    private val _uiStateFlow: MutableStateFlow<PointReminderUiState> =
        MutableStateFlow(PointReminderUiState(LocalTime(), true))
    /**
     * Read-only view of the state for the screen to collect.
     */
    val uiStateFlow: StateFlow<PointReminderUiState> = _uiStateFlow.asStateFlow()

    init {
        // Clear the reminder's "new" flag, then load the saved reminder time.
        viewModelScope.launch {
            repository.setReminderNew(false)
            val setting = repository.getReminderSetting()
            // The loaded time replaces whatever time is in state, including one the user picked
            // before loading finished.
            _uiStateFlow.value = _uiStateFlow.value.copy(
                time = setting.time,
                isLoading = false,
            )
        }
    }

    /**
     * Nothing is persisted here; the time is saved only when onSetTime runs.
     */
    fun onChangeTime(time: LocalTime) {
        _uiStateFlow.value =
            _uiStateFlow.value.copy(time = time)
    }

    fun onSetTime(context: Context) {
        // isLoading is set before the coroutine starts, so the UI shows the saving state at once.
        _uiStateFlow.value = _uiStateFlow.value.copy(isLoading = true)
        viewModelScope.launch {
            // The time is read from state when the setting is built, so it is the latest value
            // from onChangeTime.
            repository.setReminderSetting(
                PointReminderNotificationSetting(
                    isEnabled = true,
                    _uiStateFlow.value.time
                )
            )
            _uiStateFlow.value = _uiStateFlow.value.copy(
                isLoading = false
            )
            // The worker starts and the activity closes only after setReminderSetting has
            // returned.
            PointReminderScheduleFixWorker.start(context)
            context.getActivity()?.finish()
        }
    }
}
