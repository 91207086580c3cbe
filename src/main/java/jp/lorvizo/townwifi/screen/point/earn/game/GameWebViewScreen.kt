/*
 * Hosts a web game in a Compose WebView and lets the page's JavaScript ask for ads through a
 * bridge object registered under the name "kgbPointJs". The bridge passes loadAd and showAd calls
 * to GameWebViewModel, along with the host activity and the JavaScript callback strings. The view
 * model emits script strings on jsCallbackFlow, and each one is run in the WebView once onCreate
 * has stored it. While isVideoLoadingFlow is true, a loading overlay covers the page.
 */
package jp.lorvizo.townwifi.screen.point.earn.game

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.widget.ScreenLoading
import jp.lorvizo.townwifi.ui.widget.web.rememberWebViewState
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity

@Composable
fun GameWebViewScreen(
    url: Uri,
    viewModel: GameWebViewModel = hiltViewModel(),
) {
    val state = rememberWebViewState(url = url)
    // This is held in Compose state, so assigning it in onCreate triggers a recomposition that
    // starts the collector below; until then the if block is skipped.
    var webView: WebView? by remember { mutableStateOf(null) }
    if (webView != null) {
        // Keyed on viewModel only, so collection starts once per view model and is not restarted
        // when the webView reference changes.
        LaunchedEffect(viewModel) {
            // The current WebView is looked up for every callback
            viewModel.jsCallbackFlow.collect { jsCallback ->
                webView?.evaluateJavascript(jsCallback, null)
            }
        }
    }
    // The !! makes the screen throw if getActivity returns null.
    val activity = LocalContext.current.getActivity()!!
    val isVideoLoading by viewModel.isVideoLoadingFlow.collectAsStateWithLifecycle()
    Scaffold(topBar = { }) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // The fully qualified name keeps this widget apart from the android.webkit.WebView
            // imported above.
            jp.lorvizo.townwifi.ui.widget.web.WebView(
                state = state,
                captureBackPresses = true,
                onCreate = { view ->
                    webView = view
                    view.addJavascriptInterface(object {
                        // Android calls JavascriptInterface methods on a WebView background
                        // thread, not on the main thread.
                        @JavascriptInterface
                        fun loadAd(
                            adType: String,
                            placementId: String,
                            callback: String,
                            errorCallback: String,
                        ) {
                            viewModel.loadAd(
                                callback = callback,
                                errorCallback = errorCallback,
                                activity = activity,
                                adType = adType
                            )
                        }

                        @JavascriptInterface
                        fun showAd(
                            adType: String,
                            placementId: String,
                            callback: String,
                            errorCallback: String,
                        ) {
                            // Unlike loadAd, this call also passes placementId on to the view
                            // model.
                            viewModel.showAd(
                                callback = callback,
                                errorCallback = errorCallback,
                                activity = activity,
                                placementId = placementId,
                                adType = adType
                            )
                        }

                    }, "kgbPointJs")
                },
            )
            if (isVideoLoading) {
                // It is declared after the WebView in the Box, so it is drawn on top of the page.
                ScreenLoading(modifier = Modifier.pointerInput(Unit) { })
            }
        }
    }
}
