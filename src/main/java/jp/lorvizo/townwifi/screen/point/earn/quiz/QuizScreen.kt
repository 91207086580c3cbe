/*
 * Shows the quiz web content and decides where each navigation from it goes. Ordinary http and
 * https loads stay inside the WebView. A deep link to /point/video plays the video ad for the
 * requested placement and then loads the page's callback URL. Any other URI is opened outside the
 * app. The view model is told when a video starts and when it ends, and it supplies the UI state
 * and the reload, refresh, retry and error callbacks.
 */
package jp.lorvizo.townwifi.screen.point.earn.quiz

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.activity.DeepLink
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.ui.content.point.earn.quiz.QuizContent
import jp.lorvizo.townwifi.ui.widget.web.WebDestination
import jp.lorvizo.townwifi.ui.widget.web.WebViewNavigator
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity
import kotlinx.coroutines.launch
import timber.log.Timber

@Composable
fun QuizScreen(model: QuizViewModel = hiltViewModel()) {
    // Keyed on the model, so onReady runs once per view model instance rather than on every
    // recomposition.
    LaunchedEffect(model) { model.onReady() }
    val uiState by model.uiStateFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    val adManager = remember(context) { AdManager.get(context) }
    val scope = rememberCoroutineScope()
    // The navigator is rebuilt when context, ad manager or URI handler change, so the handler
    // always captures the current ones.
    val navigator = remember(context, adManager, uriHandler) {
        WebViewNavigator().apply {
            addNavigationHandler { _, uri ->
                // Web pages are loaded by the WebView itself
                if (uri.scheme in setOf("http", "https")) {
                    // Returning false leaves the load to the WebView, while returning true marks
                    // the navigation as handled here.
                    return@addNavigationHandler false
                }
                if (with(DeepLink) { uri.isDeepLink() } && uri.path == "/point/video") {
                    model.onVideoStart()
                    val callbackUrl: String = uri.getQueryParameter("callback_url")!!
                    val placementValue: String = uri.getQueryParameter("placement")!!
                    // Matches by placement string, so "quiz_again" selects Again, and first throws
                    // if no entry matches.
                    val placement = Placement.entries.first { it.value == placementValue }
                    // Runs in the composition's scope, so the ad request and show are tied to this
                    // screen staying composed.
                    scope.launch {
                        val activity = context.getActivity()!!
                        try {
                            adManager.requestVideo(activity, placement.adUnit, FirebaseEvent.VideoSource.Quiz)
                                .show(placement.value, activity)
                        } catch (e: Exception) {
                            Timber.w(e)
                        } finally {
                            // Return to the quiz page whether or not the video was shown
                            this@apply.navigate(WebDestination.GetUrl(Uri.parse(callbackUrl)))
                            // Pairs with onVideoStart and runs after the callback navigation,
                            // whether the video succeeded or failed.
                            model.onVideoFinish()
                        }
                    }
                } else {
                    // Any URI that is neither web nor the video deep link goes to the system
                    // handler.
                    uriHandler.openUri(uri.toString())
                }
                true
            }
        }
    }
    QuizContent(
        uiState = uiState,
        navigator = navigator,
        onReload = model::onReload,
        onRefresh = model::onRefresh,
        onRetry = model::onRetry,
        onErrorDismiss = model::onErrorDismiss,
        modifier = Modifier.fillMaxSize(),
    )
}
