/*
 * Shows the offer wall screen: it starts the view model, draws its UI state through OfferContent,
 * and hands that content a web view navigator that intercepts deep links. Offer wall deep links
 * reload the offers, open a URL through the platform URI handler, or load a URL in the same web
 * view. Deep links with other paths are swallowed without any action.
 */
package jp.lorvizo.townwifi.screen.point.earn.offer

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.activity.DeepLink
import jp.lorvizo.townwifi.ui.content.point.earn.offer.OfferContent
import jp.lorvizo.townwifi.ui.widget.web.WebDestination
import jp.lorvizo.townwifi.ui.widget.web.WebViewNavigator
import timber.log.Timber

@Composable
fun OfferScreen(
    model: OfferViewModel = hiltViewModel(),
) {
    // Keyed on the model, so onReady runs once per view model instance, not on every
    // recomposition.
    LaunchedEffect(model) { model.onReady() }
    // Collection pauses while the lifecycle is below STARTED.
    val uiState by model.uiStateFlow.collectAsStateWithLifecycle()

    val uriHandler = LocalUriHandler.current
    // Keyed on model and uriHandler so the handler is rebuilt with fresh references if either
    // changes.
    val navigator = remember(model, uriHandler) {
        WebViewNavigator().apply {
            // Deep links are consumed here (true); any other URL is left to the web view (false)
            addNavigationHandler { _, uri ->
                if (with(DeepLink) { uri.isDeepLink() })
                    return@addNavigationHandler when (uri.path) {
                        "/point/offerwall" -> {
                            model.onReload()
                            true
                        }

                        "/point/offerwall/browse" -> {
                            // The url query parameter is required here; getQueryParameter returns
                            // it already decoded.
                            val url = uri.getQueryParameter("url")!!.apply {
                                Timber.d("browse - $this")
                            }
                            // Hands the URL to the platform, which opens it outside this web view.
                            uriHandler.openUri(url)
                            true
                        }

                        "/point/offerwall/navigate" -> {
                            val url = uri.getQueryParameter("url")!!.apply {
                                Timber.v("navigate - $this")
                            }
                            val link = Uri.parse(url)
                            // Loads the target inside the same web view.
                            navigate(WebDestination.GetUrl(link))
                            true
                        }

                        else -> true
                    }
                // Non-deep-link URLs fall through to normal web view loading.
                return@addNavigationHandler false
            }
        }
    }

    OfferContent(
        uiState = uiState,
        navigator = navigator,
        onReload = model::onReload,
        onErrorRefresh = model::onErrorRefresh,
        onErrorRetry = model::onErrorRetry,
        onErrorDialogRetry = model::onErrorDialogRetry,
        onErrorDialogDismiss = model::onErrorDialogDismiss,
        modifier = Modifier
            .fillMaxSize(),
    )
}
