/*
 * Drives the transfer home screen. Each user action sets a LoadingState in the UI state, launches
 * one repository call in viewModelScope, and on success clears the loading state and either
 * updates the content or emits a URL. On failure only errorReason is set and loadingState stays in
 * place, so onRetry and the restore step in init can replay the same operation through retry.
 * Sign-in, sign-up and authentication URLs leave through urlFlow as one-shot events, not as state.
 */
package jp.lorvizo.townwifi.screen.transfer

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.TransferRepository
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.screen.saveable
import jp.lorvizo.townwifi.ui.content.transfer.TransferHomeUiState
import jp.lorvizo.townwifi.ui.content.transfer.TransferHomeUiState.LoadingState
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TransferHomeViewModel @Inject constructor(
    private val repository: TransferRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Created through savedStateHandle.saveable; init reads its restored value to find an
     * unfinished operation.
     */
    private val _uiStateFlow by savedStateHandle.saveable { MutableStateFlow(TransferHomeUiState()) }
    val uiStateFlow: StateFlow<TransferHomeUiState> = _uiStateFlow.asStateFlow()

    /**
     * Has no replay and one extra buffer slot, so tryEmit does not suspend, and a URL emitted
     * while nothing collects is not kept for a later collector.
     */
    private val _urlFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val urlFlow: SharedFlow<String> = _urlFlow.asSharedFlow()

    /**
     * A non-null loadingState here means an operation was running or had failed, and it is started
     * again as the same kind.
     */
    init {
        // 状態復元時
        _uiStateFlow.value.loadingState?.let { retry(it) }
    }

    fun onErrorDismiss(reason: PointErrorReason) {
        // エラーで中断された再読込の場合のみエラーを表示する
        val contentState = when (_uiStateFlow.value.contentState) {
            null, TransferHomeUiState.ContentState.Initial -> TransferHomeUiState.ContentState.Error(reason)
            else -> _uiStateFlow.value.contentState
        }
        // Clearing loadingState is what ends a failed operation; without it onResume would keep
        // skipping reloads and init would replay the failure.
        _uiStateFlow.update {
            it.copy(
                loadingState = null,
                contentState = contentState,
                errorReason = null,
            )
        }
    }

    // エラーダイアログ転移先
    fun onRetry() {
        // エラーダイアログを閉じる
        _uiStateFlow.update { it.copy(errorReason = null) }
        // リトライ処理を実行
        retry(_uiStateFlow.value.loadingState ?: LoadingState.Initializing)
    }

    /**
     * Maps a LoadingState back to the call that sets it, so a failed Refreshing runs
     * load(Refreshing) again. States not listed do nothing.
     */
    private fun retry(
        loadingState: LoadingState,
    ) {
        when (loadingState) {
            LoadingState.Initializing,
            LoadingState.Reloading,
            LoadingState.Refreshing,
                -> load(loadingState)

            LoadingState.SigningIn -> onSignIn()
            LoadingState.SigningUp -> onSignUp()
            LoadingState.Authenticating -> onAuthenticate()
            LoadingState.Disconnecting -> disconnect()
            else -> Unit
        }
    }

    // LifeCycle.ON_RESUMEの度呼び出す
    fun onResume() {
        // 何れかのローディング中の再読込は抑制する
        if (_uiStateFlow.value.loadingState == null) {
            load(LoadingState.Reloading)
        }
    }

    fun onRefresh() {
        load(LoadingState.Refreshing)
    }

    /**
     * The passed state is stored before launching and is the only thing that tells an initial
     * load, reload and refresh apart.
     */
    private fun load(loadingState: LoadingState) {
        _uiStateFlow.update { it.copy(loadingState = loadingState) }

        viewModelScope.launch {
            when (val either = repository.isGmoIdConnected()) {
                is Either.Left -> {
                    // loadingState is left set, so onRetry repeats this load and onResume skips
                    // reloading until the error is dismissed.
                    val reason = either.value.reason
                    _uiStateFlow.update { it.copy(errorReason = reason) }
                }

                is Either.Right -> {
                    _uiStateFlow.update {
                        it.copy(
                            loadingState = null,
                            contentState = if (either.value) {
                                // GMO-IDリンク済
                                TransferHomeUiState.ContentState.Linked
                            } else {
                                // 未リンク
                                TransferHomeUiState.ContentState.Unlinked
                            }
                        )
                    }
                }
            }
        }
    }

    fun onSignIn() {
        _uiStateFlow.update {
            it.copy(loadingState = LoadingState.SigningIn)
        }

        handleIssuedUrl {
            repository.issueSignInUrl()
        }
    }

    fun onSignUp() {
        _uiStateFlow.update {
            it.copy(loadingState = LoadingState.SigningUp)
        }

        handleIssuedUrl {
            repository.issueSignUpUrl()
        }
    }

    fun onAuthenticate() {
        _uiStateFlow.update {
            it.copy(loadingState = LoadingState.Authenticating)
        }
        handleIssuedUrl {
            repository.issueAuthenticateUrl()
        }
    }

    /**
     * The caller sets its own LoadingState first. A failure keeps that state for retry, and a
     * success clears it before emitting the URL.
     */
    private fun handleIssuedUrl(
        issuer: suspend () -> Either<PointError, String>
    ) {
        viewModelScope.launch {
            when (val either = issuer()) {
                is Either.Left -> {
                    val reason = either.value.reason
                    _uiStateFlow.update { it.copy(errorReason = reason) }
                }

                is Either.Right -> {
                    val url = either.value
                    _uiStateFlow.update {
                        it.copy(loadingState = null)
                    }
                    // The result of tryEmit is ignored; if an undelivered URL still fills the
                    // buffer slot, this one is dropped.
                    _urlFlow.tryEmit(url)    // bufferCapacity: 1
                }
            }
        }
    }

    fun onDisconnect() {
        _uiStateFlow.update { it.copy(showDisconnectionDialog = true) }
    }

    fun onDisconnectionDialogDismiss() {
        _uiStateFlow.update { it.copy(showDisconnectionDialog = false) }
    }

    fun onDisconnectionDialogConfirm() {
        _uiStateFlow.update { it.copy(showDisconnectionDialog = false) }
        disconnect()
    }

    /**
     * Also reached from retry, which goes straight here without showing the dialog again.
     */
    private fun disconnect() {
        _uiStateFlow.update {
            it.copy(loadingState = LoadingState.Disconnecting)
        }

        viewModelScope.launch {
            when (val either = repository.disconnect()) {
                is Either.Left -> {
                    val reason = either.value.reason
                    _uiStateFlow.update { it.copy(errorReason = reason) }
                }

                is Either.Right -> {
                    _uiStateFlow.update {
                        it.copy(
                            loadingState = null,
                            contentState = TransferHomeUiState.ContentState.Unlinked
                        )
                    }
                }
            }
        }
    }
}
