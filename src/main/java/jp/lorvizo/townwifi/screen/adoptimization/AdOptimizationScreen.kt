/*
 * Binds the ad optimization view model to its content composable, passing down its state and
 * handlers and relaying each finish event to onFinish.
 */
package jp.lorvizo.townwifi.screen.adoptimization

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import jp.lorvizo.townwifi.ui.content.adoptimization.AdOptimizationContent

@Composable
fun AdOptimizationScreen(
    onFinish: (sent: Boolean) -> Unit,
    viewModel: AdOptimizationViewModel = hiltViewModel(),
) {
    // Keyed on the view model, so collection restarts only for a new instance and stops when the
    // screen leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.finishFlow.collect { sent -> onFinish(sent) }
    }
    AdOptimizationContent(
        viewModel.uiState,
        viewModel::onGenderSelect,
        viewModel::onBirthDateChange,
        viewModel::onBirthDateBlur,
        viewModel::onClose,
        viewModel::onSend,
        viewModel::onRetry,
        viewModel::onErrorDismiss,
    )
}
