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
    // Sample settings give inviter and referee 5000 points each, with upperLimitCount 10. Every
    // callback and the close handler does nothing, so the preview only renders the Loaded content.
    ReferralContent(
        uiState = ReferralUiState(
            ReferralUiState.ContentState.Loaded(
                ReferralSettings(
                    code = "REFERRAL",
                    inviterPoints = 5000,
                    refereePoints = 5000,
                    upperLimitCount = 10
                )
            )
        ),
        topAppBarNavigation = TopAppBarNavigation.Close(
            handler = { }
        ),
        snackbarHostState = FigmaSnackbarHostState(),
        onCopyCode = { },
        onShareCode = { },
        onRequestPermission = { },
        onReload = { },
        onErrorHandled = { }
    )
}
