package jp.lorvizo.townwifi.ui.content.aeonmobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.AeonMobilePhoneNumber
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.error.AeonMobileErrorDialog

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
        // This must stay inside ProvideScreenName so the on-resume screen event is logged under
        // this screen's name.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // Pull-to-refresh is enabled only when no load of any kind is running, and its spinner
        // shows only for the Refreshing state.
        FigmaSwipeRefresh(
            onRefresh = onRefresh,
            modifier = modifier,
            isRefreshing = uiState.loadingState == AeonMobileRelatedNumbersUiState.LoadingState.Refreshing,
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

    // The dialog is drawn outside the swipe-refresh tree, so it appears whenever errorReason is
    // non-null, whatever the loading state. The dismiss callback gets that same reason back.
    uiState.errorReason?.also {
        AeonMobileErrorDialog(
            reason = it,
            onRetry = onRetry,
            onDismiss = { onErrorDialogDismiss(it) },
        )
    }
}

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
    // The loading flag goes to FigmaLayout. userInteractionEnabled separately controls whether the
    // number list responds to input.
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

@Preview
@Composable
private fun AeonMobileRelatedNumbersContentPreview() {
    UiTheme {
        AeonMobileRelatedNumbersContentPreviewBody()
    }
}
