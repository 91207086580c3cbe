package jp.lorvizo.townwifi.ui.content.referral

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.ReferralSettings
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState

/**
 * Preview of the referral screen with sample settings and no-op callbacks.
 */
@Composable
public fun ReferralContentPreview() {
    // Sample settings give inviter and referee 5000 points each, with referralLimitCount 10. Every
    // callback and the close handler does nothing, so the preview only renders the Loaded content.
    ReferralContent(
        uiState = ReferralUiState(
            ReferralUiState.ContentState.Loaded(
                ReferralSettings(
                    referralCode = "REFERRAL",
                    referralSrcPoints = 5000,
                    referralDestPoints = 5000,
                    referralLimitCount = 10
                )
            )
        ),
        navigation = TopAppBarNavigation.Close(
            onClose = { }
        ),
        snackbarHostState = FigmaSnackbarHostState(),
        onReferralCodeClick = { },
        onShareButtonClick = { },
        onRetry = { },
        onRefresh = { },
        onErrorDismiss = { }
    )
}
