/*
 * Draws a two-step guide for choosing one mineo phone number and registering it, inside a
 * pull-to-refresh container, and shows an error dialog on top whenever the state carries an error
 * reason. All display data comes from MineoPhoneNumberUiState and flows down through the private
 * composables. User actions go back up only through the callbacks, so selection, loading and
 * errors change only when the caller updates the state. The single isUserInteractionEnabled flag
 * gates the swipe gesture, the radio group and the button's clicks together.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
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
import jp.lorvizo.townwifi.ui.widget.error.MineoErrorDialog
import jp.lorvizo.townwifi.ui.widget.trackOnClick

@Composable
fun MineoRegisterNumberContent(
    uiState: MineoPhoneNumberUiState,
    onRefresh: () -> Unit,
    onSelectNumber: (MineoPhoneNumber) -> Unit,
    onRegisterNumber: () -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: (errorReason: MineoErrorReason) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Screen-show tracking runs inside this block so it happens under the screen name set here;
    // the error dialog below sits outside this scope.
    ProvideScreenName(screenName = ScreenName.MINEO_RELATED_NUMBERS) {
        // Fires on resume rather than once per composition, so returning to the screen counts as a
        // new show.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        // Only the Refreshing loading state shows the pull spinner; any other loading state leaves
        // it hidden.
        val isRefreshing = uiState.loadingState is MineoPhoneNumberUiState.LoadingState.Refreshing
        val isUserInteractionEnabled = uiState.isUserInteractionEnabled

        // Passing isUserInteractionEnabled as enabled blocks a new pull while interaction is off,
        // for example during a refresh that this same state reports.
        FigmaSwipeRefresh(
            onRefresh = onRefresh,
            modifier = modifier,
            refreshing = isRefreshing,
            enabled = isUserInteractionEnabled,
        ) {
            RegisterNumberContent(
                phoneNumbers = uiState.phoneNumbers,
                selectedPhoneNumber = uiState.selectedPhoneNumber,
                onSelectNumber = onSelectNumber,
                onRegisterNumber = onRegisterNumber,
                userInteractionEnabled = isUserInteractionEnabled,
            )
        }
    }

    // The dialog depends only on uiState, so it stays visible until the caller clears errorReason.
    // onClose passes back the reason captured here, which lets the dismiss handler tell which
    // error was closed.
    uiState.errorReason?.let { errorReason ->
        MineoErrorDialog(
            reason = errorReason,
            onRetry = onRetry,
            onClose = { onErrorDismiss(errorReason) },
        )
    }
}

@Composable
private fun RegisterNumberContent(
    phoneNumbers: List<MineoPhoneNumber>,
    selectedPhoneNumber: MineoPhoneNumber?,
    onSelectNumber: (number: MineoPhoneNumber) -> Unit,
    onRegisterNumber: () -> Unit,
    userInteractionEnabled: Boolean,
) {
    // Step 1 is text only. Step 2 holds the number choice and the register button, and both get
    // the same interaction flag.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        StepContent(
            step = 1,
            titleResId = R.string.mineo_register_number_auth_title,
            messageResId = R.string.mineo_register_number_auth_message,
        )

        StepContent(
            step = 2,
            titleResId = R.string.mineo_register_number_title,
            messageResId = R.string.mineo_register_number_message,
        ) {
            // A null selectedPhoneNumber shows no choice, and that same null disables the button
            // below. When selectable is false, the list still shows but taps are not taken.
            MineNumberRadioGroup(
                phoneNumbers = phoneNumbers,
                onPhoneNumberSelect = onSelectNumber,
                modifier = Modifier.fillMaxWidth(),
                phoneNumber = selectedPhoneNumber,
                selectable = userInteractionEnabled
            )
            // Enabled depends only on whether a number is selected; userInteractionEnabled
            // controls only whether clicks are taken here.
            PrimaryButton(
                text = stringResource(id = R.string.mineo_register_number_button),
                modifier = Modifier.fillMaxWidth(),
                enabled = (selectedPhoneNumber != null),
                clickable = userInteractionEnabled,
                onClick = trackOnClick(ButtonName.PRIMARY, onRegisterNumber),
            )
        }
    }
}

/**
 * When content is null, as for step 1, the card shows only the title and message. When it is set,
 * the content goes in its own column below the message.
 */
@Composable
private fun StepContent(
    step: Int,
    @StringRes titleResId: Int,
    @StringRes messageResId: Int,
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            StepTitle(step, titleResId)
            Text(
                text = stringResource(id = messageResId),
                color = UiTheme.colors.textMedium,
                style = UiTheme.typography.caption,
            )
            // The nested Column uses the same 8dp spacing as the outer one, so the caller's
            // children line up with the title and message.
            content?.let {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) { content() }
            }
        }
    }
}

@Composable
private fun StepTitle(step: Int, @StringRes titleResId: Int) {
    // The step badge and the title sit side by side on one row, with both centred vertically.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Box(
            modifier = Modifier.background(
                color = UiTheme.colors.primaryPale,
                shape = RoundedCornerShape(2.dp),
            ),
        ) {
            // The step number is passed as a format argument, so step = 2 fills the badge string's
            // placeholder with 2.
            Text(
                text = stringResource(id = R.string.mineo_register_number_step, step),
                modifier = Modifier.padding(8.dp, 2.dp),
                color = UiTheme.colors.textHighDark,
                style = UiTheme.typography.captionBold,
            )
        }
        // The title uses the same captionBold style as the badge but the textHigh colour instead
        // of textHighDark, and it has no background.
        Text(
            text = stringResource(id = titleResId),
            color = UiTheme.colors.textHigh,
            style = UiTheme.typography.captionBold,
        )
    }
}

@Composable
@Preview(widthDp = 320, showBackground = true)
private fun MineoRegisterNumberContentPreview() {
    UiTheme {
    }
}
