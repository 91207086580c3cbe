/*
 * Shows the mineo number registration screen by creating MineoPhoneNumberViewModel through its
 * assisted Hilt factory with false, rendering its UI state in MineoRegisterNumberContent, and
 * calling navigateToMain on each emission of the view model's navigation flow.
 */
package jp.lorvizo.townwifi.screen.mineo

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.ui.content.mineo.MineoRegisterNumberContent
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle

@Composable
fun MineoRegisterNumberScreen(
    navigateToMain: () -> Unit,
    viewModel: MineoPhoneNumberViewModel = hiltViewModel<MineoPhoneNumberViewModel, MineoPhoneNumberViewModel.Factory> { factory ->
        factory.create(false)
    }
) {
    // Navigate to main whenever the view model signals it
    RepeatOnLifecycle(viewModel) {
        viewModel.navigateToMainFlow.collect {
            navigateToMain()
        }
    }

    // The state is collected only while the lifecycle is at least started, and reading state.value
    // here recomposes the content on each new state.
    val state = viewModel.uiStateFlow.collectAsStateWithLifecycle()
    // Each user action is passed straight to the matching view model method by reference.
    MineoRegisterNumberContent(
        uiState = state.value,
        onRefresh = viewModel::onRefresh,
        onSelectNumber = viewModel::onSelectNumber,
        onRegisterNumber = viewModel::onRegisterNumber,
        onRetry = viewModel::onRetry,
        onErrorDismiss = viewModel::onErrorDismiss,
        modifier = Modifier.fillMaxSize()
    )
}
