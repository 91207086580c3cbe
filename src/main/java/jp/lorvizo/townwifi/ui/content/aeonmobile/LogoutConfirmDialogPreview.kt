/*
 * Preview lambda rendering the logout confirmation dialog with empty confirm and dismiss handlers.
 */
package jp.lorvizo.townwifi.ui.content.aeonmobile

import androidx.compose.runtime.Composable

internal val LogoutConfirmDialogPreview: @Composable () -> Unit = {
    LogoutConfirmDialog(
        onConfirm = {},
        onDismiss = {},
    )
}
