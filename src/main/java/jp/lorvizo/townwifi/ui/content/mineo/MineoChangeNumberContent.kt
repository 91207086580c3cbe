/*
 * Shows a screen for picking one of several phone numbers and confirming a change, driven entirely
 * by MineoPhoneNumberUiState and reporting every user action through callbacks. The public
 * composable sets the screen name for event tracking and wraps the body in a swipe-refresh
 * container. The body switches on the content state between a loading indicator, the number list
 * with its confirm button, and an inline error view. Separately, any errorReason in the state
 * opens an error dialog, independent of what the body shows. The caller owns selection, refresh
 * and error clearing by updating the state it passes back in.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.MineoPhoneNumber
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.MineoErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.ScreenLoading
import jp.lorvizo.townwifi.ui.widget.error.MineoErrorContent
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widget.error.MineoErrorDialog

@Composable
fun MineoChangeNumberContent(
    uiState: MineoPhoneNumberUiState,
    onRefresh: () -> Unit,
    onSelectNumber: (MineoPhoneNumber) -> Unit,
    onChangeNumber: () -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: (MineoErrorReason) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The tracker is read and the screen-show tracking runs inside this block, so both sit within
    // the MINEO_CHANGE_NUMBER screen-name scope.
    ProvideScreenName(screenName = ScreenName.MINEO_CHANGE_NUMBER) {
        val eventTracker = LocalEventTracker.current
        eventTracker.TrackCurrentScreenShowOnResume()

        // The spinner shows only for the Refreshing loading state, not for other loading states.
        // Pulling is turned off whenever isUserInteractionEnabled is false.
        FigmaSwipeRefresh(
            onRefresh = onRefresh,
            modifier = modifier,
            refreshing = uiState.loadingState is MineoPhoneNumberUiState.LoadingState.Refreshing,
            enabled = uiState.isUserInteractionEnabled,
        ) {
            MineoChangeNumberBody(
                uiState = uiState,
                onSelectNumber = onSelectNumber,
                onChangeNumber = onChangeNumber,
                onRetry = onRetry,
            )
        }
    }

    // This sits outside the refresh container and is keyed only on errorReason, so a dialog can
    // appear over any content state, for example over a loaded list. On close, the same reason is
    // passed back so the caller can clear exactly that error.
    uiState.errorReason?.let { errorReason ->
        MineoErrorDialog(
            reason = errorReason,
            onRetry = onRetry,
            onClose = {
                onErrorDismiss(errorReason)
            },
        )
    }
}

@Composable
private fun MineoChangeNumberBody(
    uiState: MineoPhoneNumberUiState,
    onSelectNumber: (MineoPhoneNumber) -> Unit,
    onChangeNumber: () -> Unit,
    onRetry: () -> Unit,
) {
    // The when covers all three content states. The Loaded branch reads the selection from
    // uiState, not from contentState, so selection can change without reloading the list. The
    // Error branch wraps the inline error in its own vertical scroll.
    when (val contentState = uiState.contentState) {
        is MineoPhoneNumberUiState.ContentState.Initial -> ScreenLoading(Modifier.fillMaxSize())
        is MineoPhoneNumberUiState.ContentState.Loaded -> ChangeNumberContent(
            phoneNumbers = contentState.phoneNumbers,
            selectedPhoneNumber = uiState.selectedPhoneNumber,
            onSelectNumber = onSelectNumber,
            onChangeNumber = onChangeNumber,
            userInteractionEnabled = uiState.isUserInteractionEnabled,
        )
        is MineoPhoneNumberUiState.ContentState.Error -> MineoErrorContent(
            reason = contentState.reason,
            onRetry = onRetry,
            modifier = Modifier.verticalScroll(rememberScrollState()),
            userInteractionEnabled = uiState.isUserInteractionEnabled,
        )
    }
}

/**
 * Two separate gates apply here: the interaction flag controls whether anything responds, and the
 * presence of a selection controls whether the change button is enabled.
 */
@Composable
private fun ChangeNumberContent(
    phoneNumbers: List<MineoPhoneNumber>,
    selectedPhoneNumber: MineoPhoneNumber?,
    onSelectNumber: (MineoPhoneNumber) -> Unit,
    onChangeNumber: () -> Unit,
    userInteractionEnabled: Boolean,
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The outer padding sets the card's margin from the screen edges (16dp horizontal, 32dp
        // vertical). The Column's padding then insets the contents inside the card.
        Surface(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 32.dp,
                )
                .fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
        ) {
            Column(
                modifier = Modifier.padding(
                    horizontal = 16.dp,
                    vertical = 24.dp
                ),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.mineo_change_number_title),
                    style = UiTheme.typography.captionBold,
                    color = UiTheme.colors.textHigh,
                )
                Text(
                    text = stringResource(R.string.mineo_change_number_message),
                    style = UiTheme.typography.caption,
                    color = UiTheme.colors.textMedium,
                )

                // Selection is controlled from outside: the group shows selectedPhoneNumber and
                // only reports taps through onSelectNumber. The highlighted choice changes only
                // after the caller updates uiState.
                MineNumberRadioGroup(
                    modifier = Modifier.fillMaxWidth(),
                    phoneNumbers = phoneNumbers,
                    onPhoneNumberSelect = onSelectNumber,
                    phoneNumber = selectedPhoneNumber,
                    selectable = userInteractionEnabled,
                )

                // The button is disabled while no number is selected, and clickable follows the
                // interaction flag. trackOnClick wraps onChangeNumber so the PRIMARY button name
                // is used for tracking when it fires.
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.mineo_change_number_button),
                    enabled = selectedPhoneNumber != null,
                    clickable = userInteractionEnabled,
                    onClick = trackOnClick(
                        name = ButtonName.PRIMARY,
                        onClick = onChangeNumber,
                    ),
                )
            }
        }
    }
}

@Composable
private fun MineoChangeNumberContentPreview() {
    UiTheme {

    }
}
