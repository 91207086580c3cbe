/*
 * Shows the stamp-fill dialog by passing the view model's state into StampFillDialog and sending
 * its blog and fill actions back to the view model. The finish event closes the dialog, and each
 * emitted URL is opened through the platform URI handler.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.model.StampFill
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampFillDialog
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun StampFillDialogScreen(
    stampFill: StampFill,
    onDismiss: () -> Unit,
    model: StampFillDialogViewModel = hiltViewModel()
) {
    // Resets the state to Normal(false) each time the model changes. This clears any loading flag
    // or error the saved state still holds.
    LaunchedEffect(model) { model.onLaunch() }
    val handler = LocalUriHandler.current
    RepeatOnLifecycle(model) {
        model.onFinishFlow.onEach { onDismiss() }.launchIn(this)
        model.urlFlow.onEach { handler.openUri(it) }.launchIn(this)
    }

    StampFillDialog(
        stampFill,
        model.uiStateFlow.collectAsStateWithLifecycle().value,
        model::onBlogOpen,
        { model.onStampFill(stampFill) },
        onDismiss
    )
}
