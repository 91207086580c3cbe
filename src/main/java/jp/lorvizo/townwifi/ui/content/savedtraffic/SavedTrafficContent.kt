/*
 * Renders the saved-traffic screen in Compose from a SavedTrafficUiState, reading its loading
 * state, content state and error reason separately. Loaded data goes to a lazy column of three
 * total rows, one row per Wi-Fi entry and a share button, while an error content state goes to an
 * error body with retry. Every user action leaves through the callback parameters. The only local
 * state is remembered display strings, the share content builder and a coroutine scope. The
 * swipe-refresh wrapper takes its enabled and refreshing flags from the loading state.
 */
package jp.lorvizo.townwifi.ui.content.savedtraffic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.SavedTrafficSummary
import jp.lorvizo.townwifi.model.SavedTrafficSummary.WifiTraffic
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.bytes
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.savedtraffic.SavedTrafficUiState.ContentState
import jp.lorvizo.townwifi.ui.content.savedtraffic.SavedTrafficUiState.LoadingState
import jp.lorvizo.townwifi.ui.theme.ButtonStyle
import jp.lorvizo.townwifi.ui.theme.ListItem
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.SecondaryButton
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.RemoteIcon
import jp.lorvizo.townwifi.ui.widget.ScreenLoading
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widget.error.ApiErrorContent
import jp.lorvizo.townwifi.ui.widget.error.ApiErrorDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun SavedTrafficContent(
    uiState: SavedTrafficUiState,
    onRefresh: () -> Unit,
    onShare: (SavedTrafficShareContent) -> Unit,
    onThisMonthBytesClick: (Long) -> Unit,
    onLastMonthBytesClick: (Long) -> Unit,
    onTotalBytesClick: (Long) -> Unit,
    onWifiTrafficClick: (WifiTraffic) -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: (ApiErrorReason) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Screen tracking runs inside ProvideScreenName with ScreenName.SavedTraffic, while the error
    // dialog further down is composed outside this block.
    ProvideScreenName(screenName = ScreenName.SavedTraffic) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        val loadingState = uiState.loadingState
        // Pull-to-refresh is enabled only in Idle and shows its indicator only in Refreshing, so a
        // pull cannot start during initializing, retrying or an ongoing refresh.
        FigmaSwipeRefresh(
            refreshing = loadingState is LoadingState.Refreshing,
            enabled = loadingState is LoadingState.Idle,
            onRefresh = onRefresh,
            modifier = modifier,
        ) {
            // Initial draws nothing here; the ScreenLoading check below is what shows progress on
            // the first load.
            when (val contentState = uiState.contentState) {
                is ContentState.Loaded -> {
                    val (summary) = contentState
                    SavedTrafficColumn(
                        summary = summary,
                        onShare = onShare,
                        onThisMonthBytesClick = onThisMonthBytesClick,
                        onLastMonthBytesClick = onLastMonthBytesClick,
                        onTotalBytesClick = onTotalBytesClick,
                        onWifiTrafficClick = onWifiTrafficClick,
                    )
                }

                is ContentState.Error -> {
                    val (reason) = contentState
                    ApiErrorContent(
                        reason = reason,
                        onRetry = onRetry,
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        userInteractionEnabled = uiState.loadingState is LoadingState.Idle,
                    )
                }

                is ContentState.Initial -> Unit
            }
            // ScreenLoading is drawn after the content in the same container, so during
            // Initializing or Retrying it appears together with whatever content state is current;
            // Refreshing relies only on the swipe indicator.
            if (uiState.loadingState is LoadingState.Initializing || uiState.loadingState is LoadingState.Retrying) {
                ScreenLoading()
            }
        }
    }
    // The dialog depends only on errorReason, not on contentState, so it can appear over loaded
    // content; closing it hands the same reason back to onErrorDismiss.
    uiState.errorReason?.let { reason ->
        ApiErrorDialog(
            reason = reason,
            onRetry = onRetry,
            onClose = { onErrorDismiss(reason) },
        )
    }
}

@Composable
private fun SavedTrafficColumn(
    summary: SavedTrafficSummary,
    onShare: (SavedTrafficShareContent) -> Unit,
    onThisMonthBytesClick: (Long) -> Unit,
    onLastMonthBytesClick: (Long) -> Unit,
    onTotalBytesClick: (Long) -> Unit,
    onWifiTrafficClick: (WifiTraffic) -> Unit,
) {
    // Item order is this month, last month, total, then one row per WifiTraffic, then the share
    // button; an empty wifiTraffics list leaves just the three totals and the button.
    LazyColumn(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item {
            TotalRow(
                label = stringResource(id = R.string.saved_traffic_this_month),
                bytes = summary.thisMonthBytes,
                onBytesClick = onThisMonthBytesClick,
            )
        }
        item {
            TotalRow(
                label = stringResource(id = R.string.saved_traffic_last_month),
                bytes = summary.lastMonthBytes,
                onBytesClick = onLastMonthBytesClick,
            )
        }
        item {
            TotalRow(
                label = stringResource(id = R.string.saved_traffic_total),
                bytes = summary.totalBytes,
                onBytesClick = onTotalBytesClick,
            )
        }
        // No key is given, so Wi-Fi rows are identified by their position in the list.
        items(summary.wifiTraffics) { wifiTraffic ->
            WifiTrafficRow(
                traffic = wifiTraffic,
                onClick = { onWifiTrafficClick(wifiTraffic) },
            )
        }
        item {
            SavedTrafficShareButton(
                summary = summary,
                onShare = onShare,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 32.dp),
            )
        }
    }
}

@Composable
private fun TotalRow(
    label: String,
    bytes: Long?,
    onBytesClick: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only rows with a positive byte count react to clicks
    val clickableModifier = if (bytes != null && bytes > 0L) {
        // The click lambda is remembered per callback and byte count, and captures the smart-cast
        // non-null bytes; for example, bytes of null or 0 take the plain Modifier branch and the
        // row ignores taps.
        Modifier.clickable(onClick = remember(onBytesClick, bytes) { { onBytesClick(bytes) } })
    } else {
        Modifier
    }
    ListItem(
        headlineContent = {
            Text(
                text = label,
                style = UiTheme.typography.subtitle2Bold,
            )
        },
        supportingContent = {
            val bytesString by remember(bytes) {
                // Null bytes short-circuit the safe-call chain to null, which selects the failure
                // string; a count of 0 is not null, so it is still formatted and shown, only
                // without a click action.
                derivedStateOf { bytes?.bytes?.normalize()?.asString() }
            }
            Text(
                text = bytesString ?: stringResource(id = R.string.saved_traffic_bytes_failure),
                color = UiTheme.colors.textHigh,
                style = UiTheme.typography.body2,
            )
        },
        modifier = modifier.then(clickableModifier).background(UiTheme.colors.fieldWhite),
    )
}

@Composable
private fun WifiTrafficRow(
    traffic: WifiTraffic,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ListItem(
        headlineContent = {
            Text(
                text = traffic.name,
                color = UiTheme.colors.primary,
                style = UiTheme.typography.subtitle2Bold,
            )
        },
        leadingContent = {
            RemoteIcon(
                traffic.imageUrl ?: R.drawable.ic_nowificard,
                Modifier.size(36.dp),
            )
        },
        supportingContent = {
            val bytesString by remember(traffic.bytes) {
                // Unlike TotalRow, traffic.bytes is used without safe calls, so there is no
                // failure-text fallback; the string is recomputed only when the remembered byte
                // count changes.
                derivedStateOf { traffic.bytes.bytes.normalize().asString() }
            }
            Text(
                text = bytesString,
                color = UiTheme.colors.textHigh,
                style = UiTheme.typography.body2,
            )
        },
        modifier = modifier
            .background(UiTheme.colors.fieldWhite)
            .clickable(onClick = onClick),
    )
}

@Composable
private fun SavedTrafficShareButton(
    summary: SavedTrafficSummary,
    onShare: (SavedTrafficShareContent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The color is read during composition, outside remember, because UiTheme.colors is only
    // available in a composable context; it is then used as a remember key.
    val textPrimaryColor = UiTheme.colors.primary
    // The builder is rebuilt whenever context, summary or primary color changes, so a share always
    // reflects the summary currently on screen.
    val contentBuilder = remember(context, summary, textPrimaryColor) {
        SavedTrafficShareContent.Builder(context, summary)
            .textColor(textPrimaryColor)
    }
    val coroutineScope = rememberCoroutineScope()
    SecondaryButton(
        text = stringResource(id = R.string.saved_traffic_action_share),
        onClick = trackOnClick(ButtonName.SHARE) {
            // build() runs on Dispatchers.Default, and onShare is invoked on that same background
            // thread, not the main thread; the scope is cancelled when the button leaves
            // composition, which also cancels a pending share.
            coroutineScope.launch(context = Dispatchers.Default) {
                onShare(contentBuilder.build())
            }
        },
        modifier = modifier,
        size = ButtonStyle.Small,
    )
}

@Preview
@Composable
private fun SavedTrafficContentPreview() {
    UiTheme {
    }
}
