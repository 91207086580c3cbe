/*
 * Renders a screen that shows a customer ID and its list of phone numbers, and lets the user pick
 * one number and register it. The public composable sets the screen name scope, records the screen
 * as shown on each resume, and wraps the body in swipe-to-refresh. The body switches on the
 * content state: an initial placeholder, an error view with retry, or the loaded view built from a
 * customer ID card and a radio-group card. An error dialog is drawn separately whenever the state
 * carries an error reason. The composables keep no selection of their own: each choice and the
 * register tap go out through callbacks, and the screen changes only when the caller sends a new
 * ui state.
 */
package jp.lorvizo.townwifi.ui.content.aeonmobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.AeonMobilePhoneContract
import jp.lorvizo.townwifi.model.AeonMobilePhoneNumber
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaRadioGroup
import jp.lorvizo.townwifi.ui.widget.error.AeonMobileErrorDialog

/**
 * Stateless entry point. Pull-to-refresh is allowed only while loadingState is null, and the
 * spinner shows only for Refreshing, so any other loading state blocks the pull without showing
 * the refresh indicator.
 */
@Composable
fun AeonMobileRelatedNumbersContent(
    uiState: AeonMobileRelatedNumbersUiState,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onPhoneNumberSelect: (AeonMobilePhoneNumber) -> Unit,
    onPhoneNumberRegister: () -> Unit,
    onErrorDialogDismiss: (AeonMobileErrorReason) -> Unit,
    modifier: Modifier = Modifier,
) {
    ProvideScreenName(screenName = ScreenName.POINT_AEONMOBILE_RELATED_NUMBERS) {
        // Called inside the ProvideScreenName block, so the tracking runs under the
        // POINT_AEONMOBILE_RELATED_NUMBERS scope set just above.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        FigmaSwipeRefresh(
            onRefresh = onRefresh,
            modifier = modifier,
            refreshing = uiState.loadingState == AeonMobileRelatedNumbersUiState.LoadingState.Refreshing,
            enabled = uiState.loadingState == null,
        ) {
            AeonMobileRelatedNumbersContentBody(
                uiState = uiState,
                onRetry = onRetry,
                onPhoneNumberSelect = onPhoneNumberSelect,
                onPhoneNumberRegister = onPhoneNumberRegister,
            )
        }
    }

    // Drawn outside the refresh container and independent of contentState, so the dialog can
    // appear over any of the three content views. Closing it passes the same reason back, which
    // lets the caller clear that exact error.
    uiState.errorReason?.also {
        AeonMobileErrorDialog(
            reason = it,
            onRetry = onRetry,
            onClose = { onErrorDialogDismiss(it) },
        )
    }
}

@Composable
private fun AeonMobileRelatedNumbersContentBody(
    uiState: AeonMobileRelatedNumbersUiState,
    onRetry: () -> Unit,
    onPhoneNumberSelect: (AeonMobilePhoneNumber) -> Unit,
    onPhoneNumberRegister: () -> Unit,
) {
    // The same rule as the refresh gate, loadingState == null, decides userInteractionEnabled for
    // both the error view and the loaded view. isScreenLoading separately drives their loading
    // display.
    when (val contentState = uiState.contentState) {
        is AeonMobileRelatedNumbersUiState.ContentState.Initial -> AeonMobileCommonInitialContent(Modifier.fillMaxSize())
        is AeonMobileRelatedNumbersUiState.ContentState.Error -> AeonMobileCommonErrorContent(
            reason = contentState.reason,
            onRetry = onRetry,
            loading = uiState.isScreenLoading,
            userInteractionEnabled = uiState.loadingState == null,
            modifier = Modifier.fillMaxSize(),
        )
        is AeonMobileRelatedNumbersUiState.ContentState.Loaded -> RelatedNumbersContent(
            customerId = contentState.contract.customerId,
            selectedPhoneNumber = uiState.selectedPhoneNumber,
            phoneNumberList = contentState.contract.phoneNumbers,
            onPhoneNumberSelect = onPhoneNumberSelect,
            onPhoneNumberRegister = onPhoneNumberRegister,
            loading = uiState.isScreenLoading,
            userInteractionEnabled = uiState.loadingState == null,
        )
    }
}

/**
 * Card content with a caption label stacked 4dp above the customer ID value.
 */
@Composable
private fun RelatedNumbersCustomerId(customerId: String) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = stringResource(R.string.aeon_mobile_related_numbers_customer_id),
            style = UiTheme.typography.caption,
            color = UiTheme.colors.textMedium,
        )
        Text(text = customerId, style = UiTheme.typography.subtitle1Bold, color = UiTheme.colors.textHigh)
    }
}

/**
 * The register button shows only once a number is selected.
 */
@Composable
private fun PhoneNumberItems(
    phoneNumberItems: List<AeonMobilePhoneNumber>,
    onSelect: (AeonMobilePhoneNumber) -> Unit,
    selectedPhoneNumber: AeonMobilePhoneNumber?,
    showsSettingButton: Boolean,
    userInteractionEnabled: Boolean,
    onRegister: () -> Unit,
) {
    // The message, the radio group and the optional button are spaced 16dp apart inside a 16dp
    // inner padding.
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(R.string.aeon_mobile_related_numbers_message),
            style = UiTheme.typography.body2,
            color = UiTheme.colors.textHigh,
        )
        // The group marks whichever item equals selectedPhoneNumber. A tap only calls onSelect, so
        // the mark moves only after the caller feeds the choice back. With interaction disabled,
        // items are not selectable.
        FigmaRadioGroup(
            values = phoneNumberItems,
            onValueSelect = onSelect,
            value = selectedPhoneNumber,
            selectable = userInteractionEnabled,
        ) { phoneNumber ->
            Text(text = phoneNumber.phoneNumber)
        }
        // The caller computes this flag from the selection, so this function does no null check of
        // its own.
        if (showsSettingButton) {
            // trackOnClick wraps onRegister so the tap is also recorded under ButtonName.PRIMARY.
            // The button is disabled whenever a load is in progress.
            PrimaryButton(
                text = stringResource(R.string.aeon_mobile_related_numbers_register),
                modifier = Modifier.fillMaxWidth(),
                enabled = userInteractionEnabled,
                onClick = trackOnClick(ButtonName.PRIMARY, onRegister),
            )
        }
    }
}

/**
 * Sample state for the preview: Loaded with two numbers and loadingState null. No selection is
 * passed, so the state's default applies, and no register button shows unless that default is a
 * number.
 */
@Composable
private fun AeonMobileRelatedNumbersContentPreviewBody() {
    AeonMobileRelatedNumbersContent(
        uiState = AeonMobileRelatedNumbersUiState(
            contentState = AeonMobileRelatedNumbersUiState.ContentState.Loaded(
                AeonMobilePhoneContract(
                    "CustomerID",
                    listOf(
                        AeonMobilePhoneNumber("lineDiv1", "lineKeyObject1", "000-0000-0001", false),
                        AeonMobilePhoneNumber("lineDiv2", "lineKeyObject2", "000-0000-0002", false),
                    ),
                ),
            ),
            loadingState = null,
        ),
        onRefresh = {},
        onRetry = {},
        onPhoneNumberSelect = {},
        onPhoneNumberRegister = {},
        onErrorDialogDismiss = {},
        modifier = Modifier.fillMaxSize(),
    )
}

/**
 * Layout for the Loaded state: two rounded white cards in a scrolling column.
 */
@Composable
private fun RelatedNumbersContent(
    customerId: String,
    selectedPhoneNumber: AeonMobilePhoneNumber?,
    phoneNumberList: List<AeonMobilePhoneNumber>,
    onPhoneNumberSelect: (AeonMobilePhoneNumber) -> Unit,
    onPhoneNumberRegister: () -> Unit,
    loading: Boolean = false,
    userInteractionEnabled: Boolean = true,
) {
    // FigmaLayout supplies the contentPadding and handles the loading display. Because the scroll
    // is applied before the padding, the padding scrolls with the content instead of staying fixed
    // at the edges.
    FigmaLayout(loading = loading) { contentPadding: PaddingValues ->
        Column(
            modifier = Modifier
                .verticalScroll(state = rememberScrollState())
                .padding(paddingValues = contentPadding)
                .padding(all = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Surface(
                shape = RoundedCornerShape(size = 12.dp),
                color = UiTheme.colors.fieldWhite,
            ) {
                RelatedNumbersCustomerId(customerId)
            }
            Surface(
                shape = RoundedCornerShape(size = 12.dp),
                color = UiTheme.colors.fieldWhite,
            ) {
                // showsSettingButton is true exactly when a selection exists. For example, once
                // the caller stores "000-0000-0002" as selected, the register button appears under
                // the list.
                PhoneNumberItems(
                    phoneNumberItems = phoneNumberList,
                    onSelect = onPhoneNumberSelect,
                    selectedPhoneNumber = selectedPhoneNumber,
                    showsSettingButton = selectedPhoneNumber != null,
                    userInteractionEnabled = userInteractionEnabled,
                    onRegister = onPhoneNumberRegister
                )
            }
        }
    }
}

/**
 * Wrapped in UiTheme because the content reads UiTheme.colors and UiTheme.typography.
 */
@Preview
@Composable
private fun AeonMobileRelatedNumbersContentPreview() {
    UiTheme {
        AeonMobileRelatedNumbersContentPreviewBody()
    }
}
