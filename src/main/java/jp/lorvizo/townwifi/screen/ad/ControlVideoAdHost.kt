/*
 * Picks which video-ad dialog to show from the host state's loading phase, or shows none while
 * idle. During loading, a 30-second timer switches the view to a slow-loading variant whose close
 * action cancels the load through the host state.
 */
package jp.lorvizo.townwifi.screen.ad

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import jp.lorvizo.townwifi.ui.widget.ad.VideoAdDialog
import jp.lorvizo.townwifi.ui.widget.ad.VideoAdDialogUiState
import kotlinx.coroutines.delay

@Composable
fun ControlVideoAdHost(
    state: ControlVideoAdHostState,
    kumaponMemos: List<String>
) {
    val uiState = when (state.loadingState) {
        is ControlVideoAdState.Idle -> null
        is ControlVideoAdState.Loading -> {
            // 30秒経過したら読み込み遅延時の表示に切り替える
            val isStalled = remember { mutableStateOf(false) }
            // Keyed on Unit, the timer starts once each time the Loading branch enters composition
            // and is dropped when the branch leaves.
            LaunchedEffect(Unit) {
                delay(30_000L)
                isStalled.value = true
            }
            if (isStalled.value) {
                // Remembering the bound cancel per state object keeps the callback stable across
                // recompositions.
                VideoAdDialogUiState.VideoAdLoadingSlow(onClose = remember(state) { state::cancel })
            } else {
                VideoAdDialogUiState.VideoAdLoadingNormal(kumaponMemos = kumaponMemos)
            }
        }
        is ControlVideoAdState.Loaded -> VideoAdDialogUiState.VideoAdLoaded
    }
    uiState?.let {
        VideoAdDialog(it)
    }
}
