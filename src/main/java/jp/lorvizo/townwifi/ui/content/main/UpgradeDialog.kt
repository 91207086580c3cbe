/*
 * Shows a dialog asking the user to update the app, with a title, message, remote image and one
 * store button, and reports analytics for it. UpgradeDialog wraps the dialog in a screen
 * identifier tagged "required" or "optional", so the screen-show tracking and the click wrappers
 * inside it report under that identifier. The private image helper loads the URL with a bundled
 * fallback picture. When the upgrade is required, no close handler is passed to the dialog.
 */
package jp.lorvizo.townwifi.ui.content.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.extensions.rememberResolvedUri
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenIdentifier
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialogDefaults

@Composable
fun UpgradeDialog(
    uiState: UpgradeDialogUiState,
    onPlayStoreOpen: () -> Unit,
    onDismiss: () -> Unit
) {
    // Keyed on isRequired, so the identifier is only rebuilt when that flag changes.
    ProvideScreenIdentifier(remember(uiState.isRequired) {
        ScreenIdentifier(
            ScreenName.UpgradeDialog,
            if (uiState.isRequired) {
                EventExtras.pattern("required")
            } else {
                EventExtras.pattern("optional")
            }
        )
    }) {
        // Sits inside the provider so the screen event carries the identifier built above.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        FigmaDialog(
            title = uiState.title,
            message = uiState.message,
            extra = {
                UpgradeRequiredDialogImage(uiState.imageUrl, modifier = FigmaDialogDefaults.imagePadding(Modifier))
            },
            buttons = {
                PrimaryButton(
                    stringResource(R.string.upgrade_dialog_action_store),
                    onClick = trackOnClick(ButtonName.PRIMARY, onPlayStoreOpen)
                )
            },
            // A required upgrade cannot be dismissed.
            onClose = if (uiState.isRequired) null else {
                // The optional handler is wrapped in dismiss tracking only when present, so a
                // required dialog gets null here.
                onDismiss
            }?.let { trackOnClick(ButtonName.DISMISS, it) },
        )
    }
}

@Composable
private fun UpgradeRequiredDialogImage(imageUrl: String, modifier: Modifier = Modifier) {
    // The same painter serves as placeholder and error image, so the slot shows it while loading
    // and when loading fails.
    val fallbackImage = painterResource(id = R.drawable.image_248x104_none)
    Box(modifier, contentAlignment = Alignment.Center) {
        // Width is capped at 396dp, and FillWidth scales the height to keep the image's aspect
        // ratio.
        AsyncImage(
            model = LocalDensity.current.rememberResolvedUri(imageUrl),
            contentDescription = null,
            modifier = Modifier.widthIn(max = 396.dp),
            placeholder = fallbackImage,
            error = fallbackImage,
            contentScale = ContentScale.FillWidth
        )
    }
}

@Composable
@Preview
private fun UpgradeRequiredDialogPreview() {
    // Uses isRequired = true, so the preview has no close action.
    UpgradeDialog(
        uiState = UpgradeDialogUiState(
            title = "アプリをアップデートしてください",
            message = "動画視聴でGETできるポイントが1日の動画視聴回数に応じて変わります！アップデート後ご利用お願いします！",
            imageUrl = "https://images.example/upgrade/upgrade_20230301.png",
            isRequired = true
        ),
        onPlayStoreOpen = {},
        onDismiss = {}
    )
}
