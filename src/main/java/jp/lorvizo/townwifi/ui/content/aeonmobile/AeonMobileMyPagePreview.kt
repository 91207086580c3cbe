/*
 * Supplies a composable lambda that draws the my-page content in its loaded state with fixed
 * sample data and empty callbacks.
 */
package jp.lorvizo.townwifi.ui.content.aeonmobile

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import jp.lorvizo.townwifi.model.AeonMobileStatus
import jp.lorvizo.townwifi.model.LimitedPoints
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState

import org.joda.time.LocalDate

/**
 * No error reason is passed and every callback is empty, so taps in the preview change nothing.
 * The limit date is LocalDate.now() plus three days, so the expiring-points date moves with the
 * current day. totalPoint 11,000 matches 10,000 free points plus 1,000 limited points.
 */
internal val AeonMobileMyPagePreview: @Composable () -> Unit = {
    AeonMobileMyPageContent(
        uiState = AeonMobileMyPageUiState(
            contentState = AeonMobileMyPageUiState.ContentState.Loaded(
                status = AeonMobileStatus(
                    phoneNumber = "プラン名",
                    numberDisplayPortalUrl = "https://service.example/",
                    lastDataNumPoint = 1.234f,
                    currentChargePoint = 100_000,
                    currentFreePoint = 10_000,
                    limitedPoints = LimitedPoints(
                        limitDate = LocalDate.now().plusDays(3),
                        limitedPoint = 1000
                    ),
                    totalPoint = 11_000,
                    isExchangeable = true
                )
            ),
            errorReason = null
        ),
        snackbarHostState = FigmaSnackbarHostState(),
        onNumberDisplayRequest = {},
        onExchange = {},
        onOpenBrowser = {},
        onLogout = {},
        onCheckParmanent = {},
        onError = {},
        modifier = Modifier.fillMaxSize(),
    )
}
