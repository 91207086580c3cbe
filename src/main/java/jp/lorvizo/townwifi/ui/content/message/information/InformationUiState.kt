/*
 * Holds the information screen's state as one value, keeping what is shown apart from which load
 * is running, so loaded messages can stay visible during a refresh or append.
 */
package jp.lorvizo.townwifi.ui.content.message.information

import jp.lorvizo.townwifi.model.Information
import jp.lorvizo.townwifi.model.Version
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import org.joda.time.DateTime

data class InformationUiState(
    val contentState: ContentState = ContentState.Initial,
    val loadingState: LoadingState = LoadingState.Initializing,
    val appVersion: Version,
    val readAt: DateTime = DateTime(0L),
    val isVersionUpgradeDialogVisible: Boolean = false,
    val openedInformationIds: Set<Int> = emptySet(),
    val errorReason: ApiErrorReason? = null,
) {
    /**
     * Each phase gates new loads: Appending still allows a refresh but not a second append, while
     * Initializing and Refreshing block both.
     */
    enum class LoadingState(val canRefresh: Boolean, val canAppend: Boolean) {
        Idle(canRefresh = true, canAppend = true),
        Initializing(canRefresh = false, canAppend = false),
        Refreshing(canRefresh = false, canAppend = false),
        Appending(canRefresh = true, canAppend = false),
    }

    sealed class ContentState {
        data object Initial : ContentState()

        data class Loaded(val messages: List<Information>, val hasNext: Boolean) : ContentState()

        data class Error(val reason: ApiErrorReason) : ContentState()
    }
}
