package jp.lorvizo.townwifi.ui.content.settings.notification

import jp.lorvizo.townwifi.model.error.MineoErrorReason
import org.joda.time.LocalTime

/**
 * A stateless class that represents the UI state of the notification settings screen.
 *
 * @property loadingState The current loading state, or null when nothing is loading.
 * @property contentState Indicates whether the content has been successfully loaded or if an error occurred.
 * @property isCampaignEnabled Whether campaign notifications are enabled.
 * @property isStampAtHomeEnabled Whether stamp-at-home notifications are enabled.
 * @property isMineoReminderEnabled Whether mineo reminder notifications are enabled.
 * @property isPointReminderEnabled Whether point reminder notifications are enabled.
 * @property pointReminderTime The time set for the point reminder.
 * @property errorReason Represents the reason for an error, if any.
 */
data class NotificationSettingsUiState(
    val loadingState: LoadingState? = LoadingState.Initializing,
    val contentState: ContentState = ContentState.Initial,
    val isCampaignEnabled: Boolean,
    val isStampAtHomeEnabled: Boolean,
    val isMineoReminderEnabled: Boolean,
    val isPointReminderEnabled: Boolean,
    val pointReminderTime: LocalTime,
    val errorReason: MineoErrorReason? = null,
) {
    /**
     * Represents the loading state of the screen.
     */
    sealed class LoadingState {
        /**
         * Indicates that the screen is currently undergoing its first data load.
         */
        data object Initializing : LoadingState()

        /**
         * Represents the state where data is being reloaded.
         */
        data object Refreshing : LoadingState()
    }

    /**
     * Represents the content state of the screen.
     */
    sealed class ContentState {
        /**
         * The initial state, before any data has been loaded.
         */
        data object Initial : ContentState()

        /**
         * Indicates that the data has been successfully loaded.
         * @param isMineoUser Whether the user is a mineo user.
         */
        data class Loaded(val isMineoUser: Boolean) : ContentState()

        /**
         * Indicates that an error occurred during data loading.
         * @param reason The reason for the error.
         */
        data class Error(val reason: MineoErrorReason) : ContentState()
    }
}
