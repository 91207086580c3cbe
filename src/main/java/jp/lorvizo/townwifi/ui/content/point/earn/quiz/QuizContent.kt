/*
 * Renders the point-earning quiz screen: a reload button row sits above a content area that shows
 * a spinner, a WebView on the quiz URL, or an error panel with pull-to-refresh, depending on the
 * content state. All data comes from QuizUiState and every user action goes straight to the
 * caller's callbacks. A null loading state means idle, and only then are the reload button and the
 * error panel's controls enabled. Separately, a non-null errorReason opens a dialog drawn after
 * the column, so it can appear on top of loaded web content.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.quiz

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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.point.earn.pointEarnTopBarPadding
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.TextButtonSize
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.theme.rememberPullToRefreshState
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.ScreenLoading
import jp.lorvizo.townwifi.ui.widget.error.PointErrorContent
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog
import jp.lorvizo.townwifi.ui.widget.web.WebView
import jp.lorvizo.townwifi.ui.widget.web.WebViewNavigator
import jp.lorvizo.townwifi.ui.widget.web.rememberWebViewState

@Composable
fun QuizContent(
    uiState: QuizUiState,
    navigator: WebViewNavigator,
    onReload: () -> Unit,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: (PointErrorReason) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This scope makes the resume tracking call report PointQuiz, while the inner scope around the
    // WebView reports PointQuizWeb.
    ProvideScreenName(ScreenName.PointQuiz) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        val composedModifier = modifier
            .background(UiTheme.colors.primaryExPale)
            .pointEarnTopBarPadding()
        Column(
            modifier = composedModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // リロードボタン
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(2f) // リロードボタンをコンテンツエリアより前面に
                    .background(UiTheme.colors.background),
            ) {
                // Refreshing also disables this button, because only a null loadingState enables
                // it, even though isScreenLoading treats Refreshing as not loading.
                TextButton(
                    onClick = onReload,
                    modifier = Modifier
                        .padding(horizontal = 8.dp),
                    enabled = uiState.loadingState == null, // ローディング中は無効化
                    size = TextButtonSize.Small,
                ) {
                    Text(
                        text = stringResource(R.string.point_video_reload),
                        style = UiTheme.typography.textS3TextMBold,
                    )
                }
            }

            // コンテンツエリア
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f).zIndex(1f), // リロードボタンのz値より低くする
                contentAlignment = Alignment.TopStart,
                propagateMinConstraints = true,
            ) {
                // contentState picks the body, and loadingState only adds overlays or disables
                // input on top of it.
                when (val contentState = uiState.contentState) {
                    is QuizUiState.ContentState.Initial -> {
                        // ローディング表示
                        ScreenLoading()
                    }

                    is QuizUiState.ContentState.Loaded -> {
                        // When contentState.key changes, everything inside is discarded and
                        // recreated, including the remembered web view state and the inner
                        // screen-name scope, so a new key gives a fresh WebView for the url.
                        key(contentState.key) {
                            ProvideScreenName(ScreenName.PointQuizWeb) {
                                LocalEventTracker.current.TrackCurrentScreenShowOnResume()
                                WebView(
                                    navigator = navigator,
                                    state = rememberWebViewState(contentState.url),
                                    modifier = Modifier
                                        .fillMaxSize(),
                                    captureBackPresses = false,
                                )
                                // 読み込み中表示
                                if (uiState.loadingState.isScreenLoading()) {
                                    // It is placed after the WebView in the same Box, so it is
                                    // drawn over the page and the page stays alive underneath.
                                    ScreenLoading()
                                }
                            }
                        }
                    }

                    is QuizUiState.ContentState.Error -> {
                        // This panel gets the whole loading state rather than a boolean, so it can
                        // tell a pull refresh apart from full-screen loading.
                        QuizErrorContent(
                            reason = contentState.reason,
                            onRetry = onRetry,
                            onRefresh = onRefresh,
                            state = uiState.loadingState,
                        )
                    }
                }
            }
        }
    }

    // エラー時はダイアログで表示
    uiState.errorReason?.let { reason ->
        PointErrorDialog(
            reason = reason,
            onRetry = onRetry,
            onClose = { onErrorDismiss(reason) },
        )
    }
}

/**
 * Error body whose behaviour comes from the loading state: pull-to-refresh and retry work only
 * when the state is null, the pull indicator spins only for Refreshing, and the FigmaLayout
 * loading overlay covers the other states. For example, Reloading gives refreshing false, enabled
 * false, loading true and interaction disabled.
 */
@Composable
private fun QuizErrorContent(
    reason: PointErrorReason,
    onRetry: () -> Unit,
    onRefresh: () -> Unit,
    state: QuizUiState.LoadingState?,
    modifier: Modifier = Modifier,
) {
    val isLoading = state.isScreenLoading()
    FigmaLayout(
        modifier = modifier,
        pullToRefreshState = rememberPullToRefreshState(
            onRefresh = onRefresh,
            refreshing = state == QuizUiState.LoadingState.Refreshing,
            enabled = state == null,
        ),
        loading = isLoading,
    ) { contentPadding ->
        PointErrorContent(
            reason = reason,
            onRetry = onRetry,
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(contentPadding),
            userInteractionEnabled = state == null,
        )
    }
}

/**
 * Decides whether a full-screen spinner is shown: null and Refreshing give false, and
 * Initializing, VideoShowing and Reloading give true; Refreshing already shows the pull-to-refresh
 * indicator instead.
 */
private fun QuizUiState.LoadingState?.isScreenLoading() = when (this) {
    null -> false
    QuizUiState.LoadingState.Refreshing -> false // プルリフレッシュ用のローディングの場合はindicatorを出さない
    QuizUiState.LoadingState.Initializing,
    QuizUiState.LoadingState.VideoShowing,
    QuizUiState.LoadingState.Reloading,
        -> true
}

/**
 * The preview wraps an empty UiTheme body, so it renders none of the quiz content.
 */
@PreviewLightDark
@Composable
private fun QuizContentPreview() {
    UiTheme { }
}
