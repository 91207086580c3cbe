/*
 * Previews the video ad dialog in its slow-loading state, with a close callback that does nothing.
 */
package jp.lorvizo.townwifi.ui.widget.ad

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun VideoAdLoadingSlowPreview() {
    val ad = remember { VideoAdDialogUiState.VideoAdLoadingSlow(
        onClose = {},
    ) }
    VideoAdDialog(ad)
}
