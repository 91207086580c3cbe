/*
 * Renders the saved-traffic screen from the view model's UI state and forwards user actions back
 * to it. While the lifecycle-bound block runs, the screen tells the view model it has started and
 * turns each share request into a system chooser. Taps on this month, last month and total bytes
 * open the traffic detail activity with a different Type. A tap on a Wi-Fi item opens the Wi-Fi
 * detail activity with that item's id.
 */
package jp.lorvizo.townwifi.screen.savedtraffic

import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.activity.SavingTrafficDetailActivity
import jp.lorvizo.townwifi.activity.WifiDetailActivity
import jp.lorvizo.townwifi.ui.content.savedtraffic.SavedTrafficContent
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun SavedTrafficScreen(viewModel: SavedTrafficViewModel = hiltViewModel()) {
    // The state is collected only while the lifecycle is at least STARTED, so no updates arrive
    // while the screen is stopped.
    val state = viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The block's receiver is a coroutine scope, and the share collector is launched in it, so
    // collection ends when that scope is cancelled.
    RepeatOnLifecycle(viewModel) {
        viewModel.onScreenStarted(this)

        // Each share request opens a chooser with the shared file and text
        viewModel.shareContentFlow
            .onEach { content ->
                val uri = FileProvider.getUriForFile(
                    context,
                    "jp.lorvizo.townwifi.fileprovider",
                    content.file
                )
                // The authority string must match a provider declared in the manifest, or
                // getUriForFile throws.
                val intent = Intent(Intent.ACTION_SEND)
                    .setType(content.fileType)
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .putExtra(Intent.EXTRA_TEXT, content.text)
                // A null title gives the chooser the system's default heading.
                context.startActivity(Intent.createChooser(intent, null))
            }
            .launchIn(this)
    }

    SavedTrafficContent(
        uiState = state.value,
        onRefresh = viewModel::onRefresh,
        onShare = viewModel::onShare,
        onThisMonthBytesClick = {
            SavingTrafficDetailActivity.start(
                context,
                SavingTrafficDetailActivity.Type.THIS_MONTH,
                it
            )
        },
        onLastMonthBytesClick = {
            SavingTrafficDetailActivity.start(
                context,
                SavingTrafficDetailActivity.Type.LAST_MONTH,
                it
            )
        },
        onTotalBytesClick = {
            SavingTrafficDetailActivity.start(context, SavingTrafficDetailActivity.Type.UNTIL_NOW, it)
        },
        onWifiTrafficClick = {
            WifiDetailActivity.start(context, it.id)
        },
        onRetry = viewModel::onRetry,
        onErrorDismiss = viewModel::onErrorDismiss,
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
    )
}
