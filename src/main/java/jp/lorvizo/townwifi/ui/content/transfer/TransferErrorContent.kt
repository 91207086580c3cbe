/*
 * Renders the transfer error screen. It chooses one of three body variants from uiState.reason
 * and, separately, shows a point error dialog whenever uiState.errorReason is set. Each variant
 * opens a screen-name scope, asks the event tracker to record a screen show on resume, and fills a
 * shared layout with its own heading, text and buttons. The shared layout puts the buttons in
 * FigmaLayout's bottom slot and places the heading, optional message, image and optional notes in
 * a scrolling column above them. In the in-use variant, uiState.isReconnecting both disables the
 * buttons and becomes the layout's loading flag.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.error.TransferErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog

/**
 * 転送エラーコンテンツ
 */
@Composable
fun TransferErrorContent(
    modifier: Modifier = Modifier,
    uiState: TransferErrorUiState,
    onReconnect: () -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: () -> Unit,
) {
    // Only the three Reserved reasons draw a body. Any other reason draws nothing here, so at most
    // the error dialog below appears.
    when (uiState.reason) {
        TransferErrorReason.Reserved.InUse -> {
            TransferErrorInUseContent(modifier, uiState.isReconnecting, onReconnect, onBack)
        }
        TransferErrorReason.Reserved.Unlinked -> {
            TransferErrorUnlinkedContent(modifier, onBack)
        }
        TransferErrorReason.Reserved.Limited -> {
            TransferErrorLimitedContent(modifier, onBack)
        }
        else -> {}
    }

    // The dialog does not depend on the branch above. It is drawn over whichever variant is shown,
    // or on its own when the reason is not reserved. Retry and close go straight to the caller's
    // callbacks.
    uiState.errorReason?.let {
        PointErrorDialog(
            reason = it,
            onRetry = onRetry,
            onClose = onErrorDismiss,
        )
    }
}

@Composable
private fun TransferErrorUnlinkedContent(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
) {
    // The tracker call and the trackOnClick wrapper sit inside this scope, next to the screen name
    // chosen for the unlinked case.
    ProvideScreenName(ScreenName.TRANSFER_ERROR_NOTLINKED) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        // The unlinked case passes a message, no notes and a single back button. Loading keeps its
        // default of false.
        TransferErrorLayout(
            modifier = modifier,
            heading = stringResource(R.string.transfer_error_unlinked_heading),
            message = stringResource(R.string.transfer_error_unlinked_message),
            buttons = {
                PrimaryButton(
                    text = stringResource(R.string.transfer_error_action_back),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = trackOnClick(ButtonName.PRIMARY, onBack),
                )
            },
        )
    }
}

@Composable
private fun TransferErrorLimitedContent(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
) {
    // Built the same way as the unlinked variant. Only the screen name and the heading and message
    // resources differ.
    ProvideScreenName(ScreenName.TRANSFER_ERROR_LIMIT) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        TransferErrorLayout(
            modifier = modifier,
            heading = stringResource(R.string.transfer_error_limited_heading),
            message = stringResource(R.string.transfer_error_limited_message),
            buttons = {
                PrimaryButton(
                    text = stringResource(R.string.transfer_error_action_back),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = trackOnClick(ButtonName.PRIMARY, onBack),
                )
            },
        )
    }
}

@Composable
private fun TransferErrorInUseContent(
    modifier: Modifier = Modifier,
    loading: Boolean,
    onReconnect: () -> Unit,
    onBack: () -> Unit,
) {
    // The loading parameter receives uiState.isReconnecting from the caller.
    ProvideScreenName(ScreenName.TRANSFER_ERROR_USED) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        // There is no message, just one note. While loading is true, both reconnect and cancel are
        // disabled, so a second reconnect or a back press cannot be triggered mid-reconnect. The
        // same flag is also handed to the layout.
        TransferErrorLayout(
            modifier = modifier,
            heading = stringResource(R.string.transfer_error_in_use_heading),
            notes = listOf(stringResource(R.string.transfer_error_in_use_notes)),
            buttons = {
                PrimaryButton(
                    text = stringResource(R.string.transfer_error_action_reconnect),
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !loading,
                    onClick = trackOnClick(ButtonName.PRIMARY, onReconnect),
                )
                TextButton(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !loading,
                    onClick = trackOnClick(ButtonName.TEXT, onBack),
                )
            },
            loading = loading,
        )
    }
}

/**
 * Shared frame for all three variants. Message defaults to null and notes to an empty list, so
 * callers pass only the parts they need.
 */
@Composable
private fun TransferErrorLayout(
    modifier: Modifier = Modifier,
    heading: String,
    message: String? = null,
    notes: List<String> = listOf(),
    buttons: @Composable ColumnScope.() -> Unit,
    loading: Boolean = false,
) {
    // The buttons live in the bottom slot, outside the scrolling column. This keeps them in place
    // while long text scrolls.
    FigmaLayout(
        modifier = modifier,
        bottom = {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 32.dp)
                    .padding(horizontal = 32.dp),
            ) {
                // Runs the caller's buttons with this Column as the ColumnScope receiver, so they
                // stack with 12dp between them.
                buttons()
            }
        },
        loading = loading,
    ) { paddingValues ->
        Column(
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(paddingValues)
                .padding(top = 40.dp, bottom = 32.dp)
                .padding(horizontal = 32.dp),
        ) {
            // The paddingValues supplied by FigmaLayout are applied before the fixed 40/32dp
            // padding, keeping the content clear of the space that layout reports.
            Text(
                text = heading,
                style = UiTheme.typography.h5Bold,
            )
            // A null message adds no child. Because spacedBy only spaces children that are
            // present, the heading is then followed directly by the image with a single 32dp gap.
            message?.let {
                Text(
                    text = it,
                    style = UiTheme.typography.body2,
                )
            }
            // The image is decorative, so it has a null contentDescription. It is centred on its
            // own even though the column aligns Start.
            Image(
                painter = painterResource(R.drawable.image_248x104_kuma_sleep_half),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            // With the default empty list, TransferNotes is never composed and no extra gap is
            // added.
            if (notes.isNotEmpty()) {
                TransferNotes(
                    notes = notes,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
