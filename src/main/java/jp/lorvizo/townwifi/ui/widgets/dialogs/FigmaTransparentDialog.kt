package jp.lorvizo.townwifi.ui.widgets.dialogs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import jp.lorvizo.townwifi.ui.R

/**
 * A dialog window that draws nothing of its own: [content] is laid out 16dp from the screen's
 * sides, no wider than the Figma content width. A null [onDismissRequest] ignores dismiss requests.
 */
@Composable
fun FigmaTransparentDialog(
    onDismissRequest: (() -> Unit)?,
    properties: FigmaDialogProperties = FigmaDialogDefaults.dialogProperties(onDismissRequest != null),
    content: @Composable () -> Unit,
) {
    Dialog(
        onDismissRequest = { onDismissRequest?.invoke() },
        properties = DialogProperties(
            dismissOnBackPress = properties.dismissOnBackPress,
            dismissOnClickOutside = properties.dismissOnClickOutside,
            usePlatformDefaultWidth = false,
        ),
    ) {
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .widthIn(max = dimensionResource(R.dimen.figma_content_width))
                .fillMaxWidth(),
            propagateMinConstraints = true,
        ) {
            content()
        }
    }
}
