/*
 * Previews the video ad dialog's loading state with an MREC slot, filled by the frame box, and
 * extraPoints of 3.
 */
package jp.lorvizo.townwifi.ui.widget.ad

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun VideoAdLoadingMrecPreview() {
    val ad = remember { VideoAdDialogUiState.VideoAdLoadingWithMrecAd(
        mrecAd = { VideoAdFrameBox() },
        extraPoints = 3,
    ) }
    VideoAdDialog(ad)
}
