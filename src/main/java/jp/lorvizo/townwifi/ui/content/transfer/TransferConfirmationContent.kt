/*
 * Renders the transfer confirmation screen from a TransferConfirmationUiState. It picks one of
 * four bodies from contentState and draws a PointErrorDialog on top whenever errorReason is set.
 * Agreement, loading and errors all come from uiState, and callbacks only report user actions
 * back. loadingState is read in two ways: any non-null value disables pull-to-refresh and every
 * button, while isScreenLoading decides whether the layout shows its own loading state. The loaded
 * and inconsistent bodies each supply a screen name for event tracking.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.TransferReservation
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.transfer.TransferConfirmationUiState.LoadingState
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.ScreenLoading
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaCheckbox

/**
 * While contentState is Initial only ScreenLoading is drawn, so no buttons exist until the first
 * load resolves into Error, Loaded or Inconsistent.
 */
@Composable
fun TransferConfirmationContent(
    uiState: TransferConfirmationUiState,
    onRefresh: () -> Unit,
    onReload: () -> Unit,
    onAgreementChange: (Boolean) -> Unit,
    onExecute: (TransferReservation) -> Unit,
    onCancel: () -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: (PointErrorReason) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Refreshing turns the spinner on, but enabled needs loadingState == null, so a second pull is
    // blocked while any load, including that refresh, is running.
    FigmaSwipeRefresh(
        onRefresh = onRefresh,
        modifier = modifier,
        refreshing = uiState.loadingState is LoadingState.Refreshing,
        enabled = uiState.loadingState == null
    ) {
        // In the Loaded branch the execute lambda is remembered with onExecute and contentState as
        // keys. It captures the shown reservation and is rebuilt only when either key changes, so
        // the button always executes the reservation currently on screen.
        when (val contentState = uiState.contentState) {
            is TransferConfirmationUiState.ContentState.Initial -> ScreenLoading()
            is TransferConfirmationUiState.ContentState.Error -> {
                // The error body receives the same onRetry that the error dialog uses.
                TransferApiErrorContent(
                    reason = contentState.reason,
                    loading = uiState.loadingState.isScreenLoading(),
                    onRetry = onRetry,
                    modifier = Modifier,
                    userInteractionEnabled = uiState.loadingState == null
                )
            }
            is TransferConfirmationUiState.ContentState.Loaded -> TransferConfirmationReservedContent(
                reservation = contentState.reservation,
                loading = uiState.loadingState.isScreenLoading(),
                agreed = uiState.isAgreed,
                onAgreementChange = onAgreementChange,
                onExecute = remember(onExecute, contentState) { { onExecute(contentState.reservation) } },
                onCancel = onCancel,
                userInteractionEnabled = uiState.loadingState == null
            )
            is TransferConfirmationUiState.ContentState.Inconsistent -> {
                TransferConfirmationInconsistentContent(
                    loading = uiState.loadingState.isScreenLoading(),
                    onReload = onReload,
                    userInteractionEnabled = uiState.loadingState == null
                )
            }
        }
    }

    // The dialog sits outside FigmaSwipeRefresh, so it appears over whichever body is active, even
    // Initial. Closing it passes the same reason back to onErrorDismiss.
    uiState.errorReason?.let {
        PointErrorDialog(
            reason = it,
            onRetry = onRetry,
            onClose = { onErrorDismiss(it) }
        )
    }
}

/**
 * The screen-show tracking call runs inside ProvideScreenName, so it sees TRANSFER_CHECK as the
 * current screen name.
 */
@Composable
private fun TransferConfirmationReservedContent(
    reservation: TransferReservation,
    loading: Boolean,
    agreed: Boolean,
    onAgreementChange: (Boolean) -> Unit,
    onExecute: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
) {
    ProvideScreenName(screenName = ScreenName.TRANSFER_CHECK) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        FigmaLayout(
            modifier = modifier,
            bottom = {
                ReservedContentActions(
                    onExecute = onExecute,
                    agreed = agreed,
                    userInteractionEnabled = userInteractionEnabled,
                    onCancel = onCancel
                )
            },
            loading = loading,
            content = { contentPadding ->
                ReservedContentDetails(
                    contentPadding = contentPadding,
                    reservation = reservation,
                    agreed = agreed,
                    onAgreementChange = onAgreementChange
                )
            }
        )
    }
}

@Composable
private fun ReservedContentDetails(
    contentPadding: PaddingValues,
    reservation: TransferReservation,
    agreed: Boolean,
    onAgreementChange: (Boolean) -> Unit,
) {
    // Padding applied after verticalScroll belongs to the scrolled content. The contentPadding
    // from FigmaLayout therefore scrolls together with the text; putting it before the scroll
    // would change that.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(contentPadding)
            .padding(top = 40.dp, bottom = 32.dp)
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp),
    ) {
        // The heading depends only on losePoints. For example, 100 selects the with_loss string,
        // while 0 or any negative value selects without_loss.
        Text(
            text = stringResource(
                if (reservation.losePoints > 0) {
                    R.string.transfer_confirmation_heading_with_loss
                } else {
                    R.string.transfer_confirmation_heading_without_loss
                }
            ),
            style = UiTheme.typography.h5Bold,
        )
        // The blacklisted message is independent of the loss and can appear with either heading.
        if (reservation.isBlacklisted) {
            Text(
                text = stringResource(R.string.transfer_confirmation_message_blacklisted),
                style = UiTheme.typography.body2,
            )
        }
        // The lost-points card uses the error colour and appears only for a positive loss. The
        // transferred-points card below is always shown.
        if (reservation.losePoints > 0) {
            TransferConfirmationPointsCard(
                text = stringResource(R.string.transfer_confirmation_lost_points),
                points = reservation.losePoints,
                contentColor = UiTheme.colors.textError,
            )
        }
        TransferConfirmationPointsCard(
            text = stringResource(R.string.transfer_confirmation_transferred_points),
            points = reservation.transferPoints,
            contentColor = UiTheme.colors.primary,
        )
        // Agreement is only asked for when the transfer loses points.
        if (reservation.losePoints > 0) {
            // The box shows agreed from uiState, and a tap only calls onAgreementChange. It
            // visibly toggles only once the caller feeds the new value back in.
            TransferConfirmationCheckbox(checked = agreed, onCheckedChange = onAgreementChange)
        }
    }
}

/**
 * The execute button needs the agreement, which the view model grants up front when no points are
 * lost.
 */
@Composable
private fun ReservedContentActions(
    onExecute: () -> Unit,
    agreed: Boolean,
    userInteractionEnabled: Boolean,
    onCancel: () -> Unit,
) {
    // This column fills the bottom slot of FigmaLayout, outside the scrolling details.
    Column(
        modifier = Modifier
            .padding(top = 8.dp, bottom = 32.dp)
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The button needs both agreement and no active loading. For example, agreed = true during
        // Refreshing still leaves it disabled. trackOnClick wraps onExecute with a PRIMARY button
        // event.
        PrimaryButton(
            text = stringResource(R.string.transfer_confirmation_action_execute),
            modifier = Modifier.fillMaxWidth(),
            enabled = agreed && userInteractionEnabled,
            onClick = trackOnClick(ButtonName.PRIMARY, onExecute),
        )
        // Cancel ignores agreement and is disabled only while any loadingState is set.
        TextButton(
            text = stringResource(R.string.cancel),
            modifier = Modifier.fillMaxWidth(),
            enabled = userInteractionEnabled,
            onClick = trackOnClick(ButtonName.TEXT, onCancel),
        )
    }
}

/**
 * The inconsistent body has no bottom bar, so its reload button scrolls with the message and is
 * gated only by userInteractionEnabled.
 */
@Composable
private fun InconsistentContentDetails(
    contentPadding: PaddingValues,
    onReload: () -> Unit,
    userInteractionEnabled: Boolean,
) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(contentPadding)
            .padding(top = 40.dp, bottom = 32.dp)
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp),
    ) {
        Text(
            text = stringResource(R.string.transfer_confirmation_inconsistent_heading),
            style = UiTheme.typography.h5Bold,
        )
        Text(
            text = stringResource(R.string.transfer_confirmation_inconsistent_message),
            style = UiTheme.typography.body2,
        )
        PrimaryButton(
            text = stringResource(R.string.transfer_confirmation_action_reload),
            modifier = Modifier.fillMaxWidth(),
            enabled = userInteractionEnabled,
            onClick = trackOnClick(ButtonName.PRIMARY, onReload),
        )
    }
}

/**
 * The label fills the row width beside the checkbox and uses the button typography.
 */
@Composable
private fun TransferConfirmationCheckboxLabel() {
    Text(
        text = stringResource(id = R.string.transfer_confirmation_agreement),
        modifier = Modifier.fillMaxWidth(),
        style = UiTheme.typography.button,
    )
}

/**
 * isAgreed lives in local state so the checkbox toggles in an interactive preview. losePoints =
 * 100 exercises the loss path: the with_loss heading, the lost card, the checkbox, and an execute
 * button disabled until the box is checked.
 */
@Composable
private fun TransferConfirmationPreviewContent() {
    var isAgreed by remember { mutableStateOf(false) }
    TransferConfirmationContent(
        uiState = TransferConfirmationUiState(
            loadingState = null,
            contentState = TransferConfirmationUiState.ContentState.Loaded(
                TransferReservation(transferPointId = 1, losePoints = 100, transferPoints = 1234, isBlacklisted = false)
            ),
            isAgreed = isAgreed,
        ),
        onRefresh = {},
        onReload = {},
        onAgreementChange = { isAgreed = it },
        onExecute = {},
        onCancel = {},
        onRetry = {},
        onErrorDismiss = {},
    )
}

/**
 * Inside the card, the label's weight(1f) takes the width left over after the coin-and-number row
 * has been measured. The card's contentColor tints text that sets no colour of its own.
 */
@Composable
private fun TransferConfirmationPointsCard(
    text: String,
    points: Int,
    contentColor: Color
) {
    Surface(
        shape = RoundedCornerShape(size = 4.dp),
        contentColor = contentColor,
        elevation = 1.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                style = UiTheme.typography.subtitle2Bold,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // contentDescription is null, so accessibility services skip the coin icon.
                Image(
                    painter = painterResource(id = R.drawable.ic_coin),
                    contentDescription = null
                )
                // The number is formatted from points in h6Bold, and the unit is appended under
                // body2's span style. weight(1f, false) lets the text shrink on a narrow row
                // without forcing it to fill the space.
                Text(
                    text = buildAnnotatedString {
                        append(
                            stringResource(
                                id = R.string.transfer_confirmation_points_format,
                                points
                            )
                        )
                        withStyle(UiTheme.typography.body2.toSpanStyle()) {
                            append(stringResource(id = R.string.transfer_confirmation_points_unit))
                        }
                    },
                    modifier = Modifier.weight(1f, false),
                    style = UiTheme.typography.h6Bold,
                )
            }
        }
    }
}

/**
 * Unlike the other helpers this is internal, so other code in the module can reuse the agreement
 * checkbox with its label.
 */
@Composable
internal fun TransferConfirmationCheckbox(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    FigmaCheckbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        label = { TransferConfirmationCheckboxLabel() },
    )
}

/**
 * Follows the reserved body's structure but under TRANSFER_UPDATE and with no bottom slot.
 */
@Composable
private fun TransferConfirmationInconsistentContent(
    loading: Boolean,
    onReload: () -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true
) {
    ProvideScreenName(screenName = ScreenName.TRANSFER_UPDATE) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        FigmaLayout(
            modifier = modifier,
            loading = loading,
            content = { contentPadding ->
                InconsistentContentDetails(
                    contentPadding = contentPadding,
                    onReload = onReload,
                    userInteractionEnabled = userInteractionEnabled
                )
            }
        )
    }
}

/**
 * Initializing, Reloading and Executing show the layout's loading state, while Refreshing and null
 * do not. During a pull-refresh the body stays as it is and only the swipe spinner shows. The when
 * has no else branch, so a new LoadingState subtype fails to compile here until it is mapped.
 */
private fun LoadingState?.isScreenLoading(): Boolean = when(this) {
    is LoadingState.Initializing,
    is LoadingState.Reloading -> true
    is LoadingState.Executing -> true
    is LoadingState.Refreshing,
    null -> false
}

/**
 * UiTheme wraps the preview because the content reads UiTheme typography and colours.
 */
@Preview
@Composable
private fun TransferConfirmationContentPreview() {
    UiTheme {
        TransferConfirmationPreviewContent()
    }
}
