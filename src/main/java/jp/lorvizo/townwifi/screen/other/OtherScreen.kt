/*
 * Composable screen that reads UI state from a Hilt-provided view model and passes it to
 * OtherContent with a set of click handlers. Most handlers forward an OtherRoute to the caller's
 * onNavigate, so the caller decides how navigation happens. Four handlers open external web pages
 * through the platform URI handler. The point transfer destination dialog dismissal is the only
 * event sent back to the view model.
 */
package jp.lorvizo.townwifi.screen.other

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.ui.content.other.OtherContent
import jp.lorvizo.townwifi.ui.content.other.OtherRoute
import jp.lorvizo.townwifi.ui.nav.Route

/**
 * The view model defaults to hiltViewModel(), so callers usually supply only onNavigate, but a
 * caller can pass its own instance.
 */
@Composable
fun OtherScreen(
    onNavigate: (Route<*>) -> Unit,
    viewModel: OtherViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and the delegated property
    // recomposes with each new state.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    // The lambdas below capture this handler as it is read during the current composition.
    val uriHandler = LocalUriHandler.current
    // Message is opened with a null argument, and debug is passed as false here.
    OtherContent(
        uiState = uiState,
        onMessageClick = { onNavigate(OtherRoute.Message(null)) },
        onPointStampCollectionClick = { onNavigate(OtherRoute.PointStampCollection) },
        onReferralBannerClick = { onNavigate(OtherRoute.Referral) },
        onWifiClick = { onNavigate(OtherRoute.WifiSettings) },
        onNotificationClick = { onNavigate(OtherRoute.NotificationSettings) },
        onPointTransferClick = { onNavigate(OtherRoute.PointTransfer) },
        onGuideClick = { onNavigate(OtherRoute.Guide) },
        onHelpClick = { onNavigate(OtherRoute.Help) },
        onFeedbackClick = {
            uriHandler.openUri(
                uri = "https://docs.google.com/forms/d/e/FORM_ID/viewform?usp=sf_link",
            )
        },
        onTermsClick = {
            uriHandler.openUri(
                uri = "https://app-maker.example/company/term_use_android.html",
            )
        },
        onPrivacyPolicyClick = {
            uriHandler.openUri(
                uri = "https://app-maker.example/company/policy/app.html",
            )
        },
        onExternalTransmissionPolicyClick = {
            uriHandler.openUri(
                uri = "https://app-maker-wiki.example/page?pvs=4",
            )
        },
        debug = false,
        onDebugSystemClick = { onNavigate(OtherRoute.DebugSystem) },
        onDebugTrackEventClick = { onNavigate(OtherRoute.DebugTrackEvent) },
        onDebugNotificationClick = { onNavigate(OtherRoute.DebugNotification) },
        onDebugDeepLinkClick = { onNavigate(OtherRoute.DebugDeepLink) },
        onAppLogClick = { onNavigate(OtherRoute.AppLog) },
        onApplovinWaterfallClick = { onNavigate(OtherRoute.ApplovinWaterfall) },
        onApplovinRevenueClick = { onNavigate(OtherRoute.ApplovinRevenue) },
        onPointTransferDestinationDialogDismiss = viewModel::onPointTransferDestinationDialogDismiss,
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
    )
}
