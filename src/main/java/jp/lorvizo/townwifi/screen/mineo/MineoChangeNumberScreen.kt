/*
 * Shows the phone-number change screen using a view model created through its assisted factory
 * with create(true), and binds that view model's UI state and handlers to
 * MineoChangeNumberContent. Each signal on navigateToMainFlow leaves the screen through
 * navigateToMain.
 */
package jp.lorvizo.townwifi.screen.mineo

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.ui.content.mineo.MineoChangeNumberContent
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle

@Composable
fun MineoChangeNumberScreen(
    navigateToMain: () -> Unit,
    viewModel: MineoPhoneNumberViewModel =
        hiltViewModel<MineoPhoneNumberViewModel, MineoPhoneNumberViewModel.Factory>(
            creationCallback = { factory -> factory.create(true) },
        ),
) {
    // Collection of the state pauses while the lifecycle is below STARTED, so the content only
    // recomposes with fresh state while visible.
    val uiStateFlow = viewModel.uiStateFlow.collectAsStateWithLifecycle()
    RepeatOnLifecycle(viewModel) {
        viewModel.navigateToMainFlow.collect {
            navigateToMain()
        }
    }
    // The change action is wired to onRegisterNumber, so changing and registering share one view
    // model path.
    MineoChangeNumberContent(
        uiState = uiStateFlow.value,
        onRefresh = viewModel::onRefresh,
        onSelectNumber = viewModel::onSelectNumber,
        onChangeNumber = viewModel::onRegisterNumber,
        onRetry = viewModel::onRetry,
        onErrorDismiss = viewModel::onErrorDismiss,
        modifier = Modifier.fillMaxSize(),
    )
}
