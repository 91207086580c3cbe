/*
 * Builds a Compose screen with scrollable notes above a bottom area of three full-width action
 * buttons, all under the screen name ScreenName.TRANSFER_NOTLINKED. The composable holds no state.
 * The caller supplies the loading flag, the enabled flag and the three click callbacks. Each
 * callback is wrapped by trackOnClick with a ButtonName before it is handed to its button. A
 * preview renders the screen inside UiTheme with no-op callbacks.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.SecondaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.trackOnClick

/**
 * One userInteractionEnabled flag turns all three buttons on or off together, while loading goes
 * only to FigmaLayout, so showing progress does not by itself disable the buttons.
 */
@Composable
fun TransferHomeUnlinkedContent(
    loading: Boolean,
    onSignIn: () -> Unit,
    onSignUp: () -> Unit,
    onAuthenticate: () -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
) {
    // Wrapping the whole body puts the screen-show tracking call and every trackOnClick below
    // inside the scope where this screen name is provided.
    ProvideScreenName(ScreenName.TRANSFER_NOTLINKED) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // The bottom lambda holds the buttons and the trailing lambda holds the notes, which get
        // FigmaLayout's contentPadding before their own 40/32 and 32 dp padding.
        FigmaLayout(modifier, loading = loading, bottom = {
            Column(
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 32.dp)
                    .padding(horizontal = 32.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Buttons run primary, secondary, then text, each tagged with the matching
                // ButtonName; for example, a sign-up tap goes through
                // trackOnClick(ButtonName.SECONDARY, onSignUp).
                PrimaryButton(
                    text = stringResource(R.string.transfer_home_action_sign_in),
                    enabled = userInteractionEnabled,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = trackOnClick(ButtonName.PRIMARY, onSignIn),
                )
                SecondaryButton(
                    text = stringResource(R.string.transfer_home_action_sign_up),
                    enabled = userInteractionEnabled,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = trackOnClick(ButtonName.SECONDARY, onSignUp),
                )
                TextButton(
                    text = stringResource(R.string.transfer_home_action_authenticate),
                    enabled = userInteractionEnabled,
                    modifier = Modifier.Companion.fillMaxWidth(),
                    onClick = trackOnClick(ButtonName.TEXT, onAuthenticate),
                )
            }
        }) { contentPadding ->
            TransferHomeNotes(Modifier.verticalScroll(rememberScrollState()).padding(contentPadding).padding(top = 40.dp, bottom = 32.dp).padding(horizontal = 32.dp))
        }
    }
}

/**
 * The preview leaves modifier and userInteractionEnabled at their defaults, so the buttons show as
 * enabled.
 */
@Composable
@Preview(showBackground = true)
private fun TransferHomeUnlinkedContentPreview() {
    UiTheme {
        TransferHomeUnlinkedContent(
            loading = false,
            onSignIn = {},
            onSignUp = {},
            onAuthenticate = {},
        )
    }
}
