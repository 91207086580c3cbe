/*
 * Renders the related-numbers content from a Hilt-provided view model's state, passes user events
 * back as method references, and handles two one-shot events by navigating to My Page or closing
 * the activity.
 */
package jp.lorvizo.townwifi.screen.aeonmobile

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.ui.content.aeonmobile.AeonMobileRelatedNumbersContent
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun AeonMobileRelatedNumbersScreen(
    navigateToMyPage: () -> Unit,
    viewModel: AeonMobileRelatedNumbersViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Both event flows are launched in this block's scope, so each collection lasts only as long
    // as that scope.
    RepeatOnLifecycle(viewModel) {
        viewModel.finishFlow
            .onEach {
                navigateToMyPage.invoke()
            }
            .launchIn(this)
        viewModel.exitFlow
            .onEach {
                // Requires the context to resolve to an activity, since the non-null assertion
                // throws otherwise.
                context.getActivity()!!.finish()
            }
            .launchIn(this)
    }
    // Collects state only while the lifecycle is at least STARTED.
    val state by viewModel.uiStateFlow.collectAsStateWithLifecycle()

    AeonMobileRelatedNumbersContent(
        uiState = state,
        onRefresh = viewModel::onRefresh,
        onRetry = viewModel::onRetry,
        onPhoneNumberSelect = viewModel::onPhoneNumberSelect,
        onPhoneNumberRegister = viewModel::onPhoneNumberRegister,
        onErrorDialogDismiss = viewModel::onErrorDialogDismiss,
        modifier = Modifier.fillMaxSize()
    )
}
