/*
 * Shows the information tab: the view model's UI state feeds InformationContent, whose callbacks
 * go straight to view model methods, and the one-shot actions the view model emits are forwarded
 * to onAction. Whether the tab is selected decides when model.onDispose runs and when resumes are
 * tracked.
 */
package jp.lorvizo.townwifi.screen.message.information

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.ui.content.message.information.InformationContent
import jp.lorvizo.townwifi.ui.widgets.OnResume
import jp.lorvizo.townwifi.util.FirebaseEventHelper

@Composable
fun InformationScreen(
    selected: Boolean,
    onAction: (InformationAction) -> Unit,
    model: InformationViewModel = hiltViewModel(),
) {
    // Keyed on model, so collection restarts only for a new view model instance and stops when
    // this composable leaves composition.
    LaunchedEffect(model) {
        model.informationActionFlow.collect(onAction)
    }
    val state by model.uiStateFlow.collectAsStateWithLifecycle()
    // 1/2: 選択されたTabが変わった際に、model.onDispose() を呼び出す
    if (selected) {
        // Because it sits inside if (selected), this effect leaves composition when selected turns
        // false, so onDispose fires on deselection as well as on leaving the screen.
        DisposableEffect(Unit) {
            onDispose { model.onDispose() }
        }
        // 2/2: 選択中に画面が再開された際に、FirebaseEvent.V1MessageNotification を送信
        OnResume {
            FirebaseEventHelper.track(event = FirebaseEvent.V1MessageNotification)
        }
    }
    InformationContent(
        uiState = state,
        onRefresh = model::onRefresh,
        onAppend = model::onAppend,
        onInformationClick = model::onInformationClick,
        onOpenStore = model::onOpenStore,
        onVersionUpgradeDialogDismiss = model::onVersionUpgradeDialogDismiss,
        onRetry = model::onRetry,
        onErrorDismiss = model::onErrorDismiss,
        modifier = Modifier
            .fillMaxSize()
    )
}
