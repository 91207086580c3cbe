/*
 * Renders the offerwall point-earning screen: a toolbar row with a reload button sits above a
 * content area. The content area switches on the state's content variant between a loading
 * indicator, a web view of the offer URL and an error panel with swipe-to-refresh. Every user
 * action is passed up through a callback, and the composable keeps only what Compose remembers for
 * the web view and scroll position. An error dialog is drawn outside the screen-name block
 * whenever the state carries an error reason, whichever content variant is showing.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.offer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.zIndex
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.content.point.earn.pointEarnTopBarPadding
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.TextButtonSize
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.ScreenLoading
import jp.lorvizo.townwifi.ui.widget.error.PointErrorContent
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog
import jp.lorvizo.townwifi.ui.widget.web.WebView
import jp.lorvizo.townwifi.ui.widget.web.WebViewNavigator
import jp.lorvizo.townwifi.ui.widget.web.rememberWebViewState

@Composable
internal fun OfferContent(
    uiState: OfferUiState,
    navigator: WebViewNavigator,
    onReload: () -> Unit,
    onErrorRefresh: () -> Unit,
    onErrorRetry: () -> Unit,
    onErrorDialogRetry: () -> Unit,
    onErrorDialogDismiss: (PointErrorReason) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Everything inside this block gets the POINT_OFFERWALL screen name, including the
    // screen-shown tracking below; the error dialog sits outside it.
    ProvideScreenName(ScreenName.POINT_OFFERWALL) {
        val trackEvent = LocalEventTracker.current
        trackEvent.TrackCurrentScreenShowOnResume()

        Column(
            modifier = modifier.pointEarnTopBarPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The toolbar gets zIndex 2 and an opaque background, while the content box gets 1, so
            // anything the content draws past its bounds stays beneath the toolbar.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(2f)
                    .background(UiTheme.colors.background),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Enabled only when loadingState is null, so every loading state disables reload,
                // including a swipe refresh on the error panel.
                TextButton(
                    onClick = onReload,
                    modifier = Modifier.padding(horizontal = 8.dp),
                    enabled = uiState.loadingState == null,
                    size = TextButtonSize.Small,
                ) {
                    Text(text = "再読み込み")
                }
            }

            // weight(1f) gives this box all the height left after the toolbar, and
            // propagateMinConstraints makes its single child fill at least that area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .zIndex(1f),
                contentAlignment = Alignment.TopStart,
                propagateMinConstraints = true,
            ) {
                when (val contentState = uiState.contentState) {
                    is OfferUiState.ContentState.Initial -> {
                        ScreenLoading()
                    }

                    is OfferUiState.ContentState.Loaded -> {
                        // Keying on contentState.key recreates the WebView and its remembered
                        // state whenever the key changes, even if the URL is unchanged; with the
                        // same key the existing WebView and its page are kept.
                        key(contentState.key) {
                            WebView(
                                state = rememberWebViewState(url = contentState.url),
                                navigator = navigator,
                            )
                        }
                    }

                    is OfferUiState.ContentState.Error -> {
                        // The error panel gets the shared loadingState so it can choose between
                        // its full spinner and its swipe-refresh indicator.
                        OfferErrorContent(
                            reason = contentState.reason,
                            onRetry = onErrorRetry,
                            onRefresh = onErrorRefresh,
                            state = uiState.loadingState,
                        )
                    }
                }
            }
        }
    }

    // エラーダイアログ
    uiState.errorReason?.let { reason ->
        PointErrorDialog(
            reason = reason,
            onRetry = onErrorDialogRetry,
            onClose = { onErrorDialogDismiss(reason) },
        )
    }
}

@Composable
private fun OfferErrorContent(
    reason: PointErrorReason,
    onRetry: () -> Unit,
    onRefresh: () -> Unit,
    state: OfferUiState.LoadingState?,
    modifier: Modifier = Modifier,
) {
    // ErrorRefreshing maps to false because that state is shown by the swipe-refresh indicator, so
    // the two indicators never appear together. For example, ErrorRetrying gives isLoading true
    // and refreshing false, while ErrorRefreshing gives false and true.
    val isLoading = when (state) {
        OfferUiState.LoadingState.Initializing,
        OfferUiState.LoadingState.Reloading,
        OfferUiState.LoadingState.ErrorRetrying,
            -> true

        OfferUiState.LoadingState.ErrorRefreshing,
        null,
            -> false
    }
    FigmaLayout(loading = isLoading, modifier = modifier) { contentPadding ->
        FigmaSwipeRefresh(
            onRefresh = onRefresh,
            refreshing = state == OfferUiState.LoadingState.ErrorRefreshing,
        ) {
            // userInteractionEnabled is true only when no load is in progress, so retry can't be
            // pressed during any loading state.
            PointErrorContent(
                reason = reason,
                onRetry = onRetry,
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(contentPadding),
                userInteractionEnabled = state == null,
            )
        }
    }
}

@Preview
@Composable
private fun OfferContentPreview() {
    UiTheme {
    }
}
