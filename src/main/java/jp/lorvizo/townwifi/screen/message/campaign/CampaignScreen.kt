/*
 * Composable screen that observes the view model's UI state with lifecycle awareness and forwards
 * content callbacks to the view model. While the screen is selected, it tracks an analytics event
 * on each resume and calls viewModel.onDispose when it leaves. Clicking a campaign with a
 * non-empty link records its history id, if it has one, and then asks the parent to open the URI.
 */
package jp.lorvizo.townwifi.screen.message.campaign

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.screen.message.information.InformationAction
import jp.lorvizo.townwifi.ui.content.message.campaign.CampaignContent
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import jp.lorvizo.townwifi.ui.widgets.OnResume
import jp.lorvizo.townwifi.util.FirebaseEventHelper

@Composable
fun CampaignScreen(
    selected: Boolean,
    viewModel: CampaignViewModel = hiltViewModel(),
    onAction: (InformationAction) -> Unit,
) {
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()

    RepeatOnLifecycle(viewModel) {
        viewModel.onScreenStarted(this)
    }

    if (selected) {
        // With a Unit key, the effect is set up once while selected stays true, and onDispose runs
        // when selected turns false or the screen leaves composition.
        DisposableEffect(Unit) {
            onDispose {
                viewModel.onDispose()
            }
        }
        OnResume {
            FirebaseEventHelper.track(FirebaseEvent.V1MessageWifiPR)
        }
    }
    CampaignContent(
        uiState = uiState,
        onRefresh = viewModel::onRefresh,
        onCampaignClick = { campaign ->
            val linkUrl = campaign.linkUrl
            if (!linkUrl.isNullOrEmpty()) {
                // A campaign without a history id still opens its link; it just skips history
                // tracking.
                campaign.historyId?.let { viewModel.trackHistory(it) }
                onAction(InformationAction.OpenUri(Uri.parse(linkUrl)))
            }
        },
        onRetry = viewModel::onRetry,
        onErrorDismiss = viewModel::onErrorDismiss,
        modifier = Modifier.fillMaxSize(),
    )
}
