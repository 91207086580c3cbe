/*
 * Connects the login view model to its composable content. State flows in through uiStateFlow,
 * user actions go back through method references, and one-off events from urlFlow and exitFlow are
 * handled as side effects.
 */
package jp.lorvizo.townwifi.screen.aeonmobile

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.ui.content.aeonmobile.AeonMobileLoginContent
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun AeonMobileLoginScreen(
    model: AeonMobileLoginViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // Both event flows are collected in the scope RepeatOnLifecycle passes in. Each emitted URL
    // goes to the URI handler.
    RepeatOnLifecycle(model) {
        model.urlFlow.onEach {
            uriHandler.openUri(it)
        }.launchIn(this)
        model.exitFlow.onEach {
            // The non-null assertion throws if no activity can be found from this context.
            context.getActivity()!!.finish()
        }.launchIn(this)
    }
    // Collection pauses while the lifecycle is below STARTED, so uiState keeps its last value
    // until collection resumes.
    val uiState by model.uiStateFlow.collectAsStateWithLifecycle()
    AeonMobileLoginContent(
        uiState = uiState,
        onRefresh = model::onRefresh,
        onRetry = model::onRetry,
        onLogin = model::onLogin,
        onErrorDialogDismiss = model::onErrorDialogDismiss,
        modifier = Modifier.fillMaxSize(),
    )
}
