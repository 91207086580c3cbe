/*
 * Sealed states for the video ad popup; each reports a VideoAdDialogType through dialogType, and
 * all three loading variants report VideoAdLoading, so telling them apart needs a match on the
 * class.
 */
package jp.lorvizo.townwifi.ui.widget.ad

import androidx.compose.runtime.Composable

sealed class VideoAdDialogUiState {
    abstract val dialogType: VideoAdDialogType

    sealed class VideoAdLoading : VideoAdDialogUiState()

    data class VideoAdLoadingSlow(
        val onClose: () -> Unit,
    ) : VideoAdLoading() {
        override val dialogType: VideoAdDialogType = VideoAdDialogType.VideoAdLoading
    }

    data class VideoAdLoadingWithMrecAd(
        val mrecAd: @Composable () -> Unit,
        val extraPoints: Int,
    ) : VideoAdLoading() {
        override val dialogType: VideoAdDialogType = VideoAdDialogType.VideoAdLoading
    }

    data class VideoAdLoadingNormal(
        val kumaponMemos: List<String>,
    ) : VideoAdLoading() {
        override val dialogType: VideoAdDialogType = VideoAdDialogType.VideoAdLoading
    }

    /**
     * onClose is nullable here, unlike in VideoAdLoadingSlow, so this state may carry no close
     * action.
     */
    data class MrecAdFallback(
        val mrecAd: @Composable () -> Unit,
        val extraPoints: Int,
        val onClose: (() -> Unit)?,
    ) : VideoAdDialogUiState() {
        override val dialogType: VideoAdDialogType = VideoAdDialogType.MrecAdFallback
    }

    /**
     * Being a data object, this is one shared instance with no payload.
     */
    data object VideoAdLoaded : VideoAdDialogUiState() {
        override val dialogType: VideoAdDialogType = VideoAdDialogType.VideoAdLoaded
    }
}
