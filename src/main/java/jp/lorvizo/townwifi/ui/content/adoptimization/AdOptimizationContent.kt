/*
 * Renders the ad optimization form, which has gender and birth date fields, a send button and an
 * error dialog. It is driven entirely by AdOptimizationUiState and the callbacks passed in. The
 * state's visibility flags pick a screen identifier pattern, which is provided to the content so
 * screen-show tracking runs under it. AdOptimizationBody lays out the visible fields above a
 * bottom action slot. While errorReason is set, an API error dialog is drawn over the screen.
 */
package jp.lorvizo.townwifi.ui.content.adoptimization

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenIdentifier
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.clearFocusOnClick
import jp.lorvizo.townwifi.ui.widget.error.ApiErrorDialog
import jp.lorvizo.townwifi.ui.widget.profile.BirthDateFormField
import jp.lorvizo.townwifi.ui.widget.profile.BirthDateValue
import jp.lorvizo.townwifi.ui.widget.profile.GenderFormField
import jp.lorvizo.townwifi.ui.widget.profile.GenderSelection
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.layouts.FigmaBottomActionLayout

@Composable
fun AdOptimizationContent(
    uiState: AdOptimizationUiState,
    onGenderSelect: (GenderSelection) -> Unit,
    onBirthDateChange: (BirthDateValue) -> Unit,
    onBirthDateBlur: () -> Unit,
    onClose: () -> Unit,
    onSend: () -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The identifier is remembered with the two visibility flags as keys, so it is rebuilt only
    // when one of them changes.
    val pattern = remember(uiState.isGenderVisible, uiState.isBirthDateVisible) {
        when {
            // Both flags true gives "full", only gender gives "gender", and every other case gives
            // "birth_date". That includes birth date alone and neither field visible.
            uiState.isGenderVisible && uiState.isBirthDateVisible -> ScreenIdentifier(
                ScreenName.AD_OPTIMIZATION,
                EventExtras.pattern("full")
            )
            uiState.isGenderVisible -> ScreenIdentifier(
                ScreenName.AD_OPTIMIZATION,
                EventExtras.pattern("gender")
            )
            else -> ScreenIdentifier(
                ScreenName.AD_OPTIMIZATION,
                EventExtras.pattern("birth_date")
            )
        }
    }
    // The screen-show tracking call and the tracked send click are composed inside this provider,
    // so they sit under the pattern chosen above.
    ProvideScreenIdentifier(screenIdentifier = pattern) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        Scaffold(
            modifier = modifier
                .systemBarsPadding()
                .imePadding()
                .clearFocusOnClick(),
            topBar = {
                TopAppBar(
                    title = stringResource(R.string.ad_optimization_title),
                    navigation = TopAppBarNavigation.Close(onClose),
                )
            },
        ) { innerPadding ->
            AdOptimizationBody(
                uiState = uiState,
                onGenderSelect = onGenderSelect,
                onBirthDateChange = onBirthDateChange,
                onBirthDateBlur = onBirthDateBlur,
                contentPadding = innerPadding,
                bottomAction = {
                    FigmaBottomActionLayout {
                        // The button is disabled while isSending is true. The fields use the same
                        // flag, so the form cannot be changed or sent again until sending ends.
                        PrimaryButton(
                            text = stringResource(R.string.ad_optimization_action_send),
                            onClick = trackOnClick(ButtonName.PRIMARY, onSend),
                            enabled = !uiState.isSending,
                        )
                    }
                },
            )
        }
    }

    // The dialog is composed after and outside the Scaffold, so it appears whenever errorReason is
    // non-null. It stays on screen until the state clears that reason, whether through onRetry,
    // onErrorDismiss or some other change.
    uiState.errorReason?.let { reason ->
        ApiErrorDialog(
            reason = reason,
            onRetry = onRetry,
            onClose = onErrorDismiss,
        )
    }
}

/** The visible profile fields over the send action, which stays at the bottom. */
@Composable
private fun AdOptimizationBody(
    uiState: AdOptimizationUiState,
    onGenderSelect: (GenderSelection) -> Unit,
    onBirthDateChange: (BirthDateValue) -> Unit,
    onBirthDateBlur: () -> Unit,
    contentPadding: PaddingValues,
    bottomAction: @Composable () -> Unit,
) {
    // Scaffold's inner padding is applied here, so the content clears the top bar and system
    // insets.
    Column(modifier = Modifier.fillMaxSize().padding(contentPadding)) {
        // weight(1f) gives this column all the height left over after bottomAction. The fields
        // scroll inside that space while the send action stays fixed at the bottom.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // Each field is shown only when its flag is set. If both flags are false, the scroll
            // area is empty and only the send action remains.
            if (uiState.isGenderVisible) {
                GenderFormField(selection = uiState.genderSelection, onSelect = onGenderSelect, enabled = !uiState.isSending)
            }
            if (uiState.isBirthDateVisible) {
                BirthDateFormField(
                    formState = uiState.birthDateFormState,
                    onValueChange = onBirthDateChange,
                    onBlur = onBirthDateBlur,
                    enabled = !uiState.isSending,
                )
            }
        }
        // bottomAction is invoked outside the scrolling column, so it never scrolls away with the
        // fields.
        bottomAction()
    }
}

@Preview
@Composable
private fun AdOptimizationContentPreview() {
    UiTheme { }
}
