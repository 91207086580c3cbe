/*
 * Shows an Android WebView inside a pull-to-refresh layout, with a thin progress bar above it,
 * JavaScript and error dialogs, and back-press handling. WebView keeps a saveable Bundle for the
 * page state. ComposeWebView fills this Bundle on pause and reads it back when the view is
 * recreated. The view is built once in the AndroidView factory and then stored in Compose state.
 * That makes later recompositions start navigator event handling and, only when nothing was
 * restored, load state.destination. WebViewState fields drive the progress bar, the dialogs, the
 * back handler and the refresh spinner.
 */
package jp.lorvizo.townwifi.ui.widget.web

import android.os.Bundle
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import jp.lorvizo.townwifi.ui.theme.LinearProgressIndicator
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.dialog.JsDialog
import jp.lorvizo.townwifi.ui.widget.dialog.WebErrorDialog
import jp.lorvizo.townwifi.ui.widgets.OnPause

@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean = true,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    onCreate: (WebView) -> Unit = {},
) {
    // rememberSaveable keeps the Bundle across activity recreation; null means a fresh start,
    // which ComposeWebView uses to decide whether to load the destination.
    val webViewSavedState = rememberSaveable { mutableStateOf<Bundle?>(null) }
    Column(modifier) {
        // loading progress
        Box(Modifier.fillMaxWidth().height(1.dp)) {
            (state.loadingState as? LoadingState.Loading)?.progress?.let { progress ->
                LinearProgressIndicator(progress = { progress },
                    Modifier.height(1.dp).fillMaxWidth())
            }
        }
        ComposeWebView(
            state = state,
            navigator = navigator,
            captureBackPresses = captureBackPresses,
            savedState = webViewSavedState.value,
            saveState = { webViewSavedState.value = it },
            onCreate = onCreate,
            modifier = Modifier.weight(1f).fillMaxWidth(),
        )
    }

    // js dialog.
    state.jsDialogState?.let { JsDialog(it) }
    // error dialog.
    var isErrorDialogVisible by remember(state.pageError) { mutableStateOf(state.pageError != null) }
    // Resource errors never open the dialog.
    state.pageError
        ?.takeIf { it !is WebError.ResourceError && isErrorDialogVisible }
        ?.let {
            WebErrorDialog(it) { isErrorDialogVisible = false }
        }
}

@Composable
private fun ComposeWebView(
    state: WebViewState,
    navigator: WebViewNavigator,
    captureBackPresses: Boolean,
    savedState: Bundle?,
    saveState: (saved: Bundle) -> Unit,
    onCreate: (WebView) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Assigned inside the factory; being state, that assignment triggers the recomposition that
    // starts the effects below.
    var webView by remember { mutableStateOf<WebView?>(null) }

    webView?.apply {
        // Restarts event handling if either the WebView or the navigator instance changes.
        LaunchedEffect(this, navigator) {
            navigator.handleNavigationEvents(this@apply)
        }
        // With a restored Bundle, the restored history is kept rather than reloading destination.
        if (savedState == null) {
            LaunchedEffect(this) {
                state.destination?.let { navigator.navigate(it) }
            }
        }
        // Snapshots the page state into the caller's saveable holder each time the screen pauses.
        OnPause {
            Bundle().also { this@apply.saveState(it) }.let { saveState.invoke(it) }
        }
    }

    // Always attach a back handler to the composable, but disable it unless back presses
    // are captured and we can go back.
    BackHandler(enabled = captureBackPresses && state.canGoBack) {
        navigator.goBack()
    }

    val fileChooser = rememberFileChooser()
    // Read during composition because the factory lambda cannot read composition locals or theme
    // values.
    val refreshCircleColor = UiTheme.colors.primary.toArgb()

    // In previews, the WebView settings below are skipped.
    val isInPreview = LocalInspectionMode.current

    AndroidView(factory = { context ->
        SwipeRefreshLayout(context).apply refreshLayout@{
            setColorSchemeColors(refreshCircleColor)
            setOnRefreshListener {
                // Marks the refresh as in progress so the update block keeps the spinner showing.
                state.isRefreshing = true
                navigator.reload()
            }
            object : WebView(context) {}.apply {
                isNestedScrollingEnabled = true
                if (!isInPreview) {
                    with(settings) {
                        javaScriptEnabled = true
                        domStorageEnabled = true
                        mediaPlaybackRequiresUserGesture = false
                        loadWithOverviewMode = true
                        useWideViewPort = true
                    }
                }
                webViewClient = ComposeWebViewClient(state, navigator)
                webChromeClient = ComposeWebChromeClient(state, fileChooser)
                // Restoring happens before onCreate and before the view is published to webView
                // state.
                savedState?.let { restoreState(it) }
                onCreate(this)
                webView = this
                // Both -1 values mean MATCH_PARENT, so the WebView fills the refresh layout.
                this@refreshLayout.addView(this, -1, -1)
            }

        }
    }, modifier, update = {
        // update swipe refresh layout.
        it.isEnabled = state.loadingState is LoadingState.Finished
        it.isRefreshing = state.isRefreshing
    })
}

@Preview
@Composable
private fun WebViewPreview() {
    // The preview renders only the theme, with no WebView content.
    UiTheme {
    }
}
