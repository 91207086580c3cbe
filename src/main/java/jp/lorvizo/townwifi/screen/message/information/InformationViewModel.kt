/*
 * Backs a paged list of information messages. load fetches the first page and replaces the list,
 * while append fetches the next page at an offset equal to the loaded count and adds it to the
 * end. Both store their coroutine in runningJob, so starting either one cancels whichever request
 * is still pending. A failure only sets errorReason; onErrorDismiss then settles the content and
 * loading state, and onRetry repeats whatever the current loadingState names. A click on a message
 * either shows the upgrade dialog or emits a one-shot action on informationActionFlow for the
 * screen to handle.
 */
package jp.lorvizo.townwifi.screen.message.information

import android.content.Context
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.InformationRepository
import jp.lorvizo.townwifi.model.Information
import jp.lorvizo.townwifi.model.Version
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.ui.content.message.information.InformationUiState
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.joda.time.DateTime

@HiltViewModel
class InformationViewModel @Inject constructor(
    private val informationRepository: InformationRepository,
    @ApplicationContext context: Context,
) : ViewModel() {
    companion object {
        /**
         * Page size. A page holding at least this many items sets hasNext, so a page of 20 gives
         * true and a page of 19 gives false.
         */
        private const val LIMIT = 20
    }

    /**
     * Holds the newest load or append coroutine, so only the latest request can write its result
     * into the state.
     */
    private var runningJob: Job? = null

    /**
     * appVersion is read once from the package info, with a fixed version string used when
     * versionName is null. onInformationClick compares it against each message's requiredVersion.
     */
    private val _uiStateFlow = MutableStateFlow(InformationUiState(
        appVersion = Version(context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "9.5.0")
    ))
    val uiStateFlow: StateFlow<InformationUiState> = _uiStateFlow.asStateFlow()

    /**
     * One extra buffer slot lets tryEmit, which never suspends, hand an action to a collector that
     * is briefly busy.
     */
    private val _informationActionFlow = MutableSharedFlow<InformationAction>(extraBufferCapacity = 1)
    val informationActionFlow: SharedFlow<InformationAction> = _informationActionFlow.asSharedFlow()

    init {
        load(InformationUiState.LoadingState.Initializing)
    }

    /**
     * Reloads readAt from the repository, which picks up the time load saved through putReadAt if
     * that fetch succeeded.
     */
    fun onDispose() {
        viewModelScope.launch {
            val readAt = informationRepository.getReadAt()
            _uiStateFlow.update { it.copy(readAt = readAt) }
        }
    }

    /**
     * With no content yet, the screen switches to a persistent Error state. A loaded list only
     * loses hasNext, so it stops asking for further pages. An existing Error state is kept as it
     * is.
     */
    fun onErrorDismiss(reason: ApiErrorReason) {
        _uiStateFlow.update {
            it.copy(
                contentState = when (val contentState = it.contentState) {
                    is InformationUiState.ContentState.Initial -> InformationUiState.ContentState.Error(reason)
                    is InformationUiState.ContentState.Loaded -> contentState.copy(hasNext = false)
                    is InformationUiState.ContentState.Error -> contentState
                },
                loadingState = InformationUiState.LoadingState.Idle,
                errorReason = null,
            )
        }
    }

    fun onRetry() {
        _uiStateFlow.update {
            it.copy(
                errorReason = null,
            )
        }
        // A failed request leaves loadingState unchanged, so it still names the operation that
        // failed. Idle means the error was dismissed first, so the first page is loaded again.
        when (val loadingState = _uiStateFlow.value.loadingState) {
            InformationUiState.LoadingState.Idle -> load(InformationUiState.LoadingState.Initializing)
            InformationUiState.LoadingState.Initializing,
            InformationUiState.LoadingState.Refreshing,
            -> load(loadingState)
            InformationUiState.LoadingState.Appending -> append()
            else -> Unit
        }
    }

    fun onRefresh() {
        load(InformationUiState.LoadingState.Refreshing)
    }

    fun onAppend() {
        append()
    }

    private fun load(loadingState: InformationUiState.LoadingState) {
        _uiStateFlow.update { it.copy(loadingState = loadingState) }
        runningJob?.cancel()
        runningJob = viewModelScope.launch {
            // The previous read time is shown with the loaded list; the current time is stored as the new one.
            val readAt = informationRepository.getReadAt()
            val now = DateTime.now()
            // Always asks for offset 0, so both initializing and refreshing replace the list
            // rather than extend it.
            when (val result = informationRepository.get(limit = LIMIT, offset = 0)) {
                is Either.Left -> {
                    // Content and loadingState stay as they were, which is what lets onRetry and
                    // onErrorDismiss tell which operation failed.
                    _uiStateFlow.update { it.copy(errorReason = result.value.reason) }
                }
                is Either.Right -> {
                    // Saved only after a successful fetch, so a failed load does not mark messages
                    // as read.
                    informationRepository.putReadAt(now)
                    _uiStateFlow.update {
                        it.copy(
                            contentState = InformationUiState.ContentState.Loaded(
                                messages = result.value,
                                hasNext = result.value.size >= LIMIT,
                            ),
                            loadingState = InformationUiState.LoadingState.Idle,
                            readAt = readAt,
                        )
                    }
                }
            }
        }
    }

    private fun append() {
        // Paging applies only to a loaded list; in the Initial or Error state nothing happens.
        val loadedContentState = (_uiStateFlow.value.contentState as? InformationUiState.ContentState.Loaded)
            ?: return
        // The offset and the prefix come from the same snapshot. For example, with 20 messages
        // loaded the request uses offset 20, and the result is those 20 followed by the new page.
        val messages = loadedContentState.messages

        _uiStateFlow.update { it.copy(loadingState = InformationUiState.LoadingState.Appending) }
        runningJob?.cancel()
        runningJob = viewModelScope.launch {
            when (val result = informationRepository.get(limit = LIMIT, offset = messages.size)) {
                is Either.Left -> {
                    _uiStateFlow.update { it.copy(errorReason = result.value.reason) }
                }
                is Either.Right -> {
                    _uiStateFlow.update {
                        it.copy(
                            contentState = InformationUiState.ContentState.Loaded(
                                messages = messages + result.value,
                                hasNext = result.value.size >= LIMIT,
                            ),
                            loadingState = InformationUiState.LoadingState.Idle,
                        )
                    }
                }
            }
        }
    }

    fun onInformationClick(information: Information) {
        // The id is recorded whether the click then shows the dialog, opens a link or does
        // nothing.
        _uiStateFlow.update { it.copy(openedInformationIds = it.openedInformationIds + information.id) }

        val requiredVersion = information.requiredVersion
        // A required version newer than the installed one shows the dialog instead of opening the
        // link.
        if (requiredVersion != null && requiredVersion > _uiStateFlow.value.appVersion) {
            _uiStateFlow.update { it.copy(isVersionUpgradeDialogVisible = true) }
            return
        }

        // A message with no link is only marked as opened.
        val uri = information.linkUrlAsUri ?: return
        _informationActionFlow.tryEmit(InformationAction.OpenUri(uri))
    }

    fun onOpenStore() {
        _informationActionFlow.tryEmit(InformationAction.OpenPlayStore)
    }

    fun onVersionUpgradeDialogDismiss() {
        _uiStateFlow.update { it.copy(isVersionUpgradeDialogVisible = false) }
    }
}
