/*
 * Builds the "Other" menu screen in Compose. OtherContent sets the screen name, asks the event
 * tracker to track the screen on resume, and lays out the body through FigmaLayout, handing every
 * click callback on to OtherContentPaddingContent. The point-transfer destination dialog is
 * composed outside that block, only while uiState.isPointTransferDialogVisible is true. The
 * remaining composables are building blocks for the menu: a row of two icon cards, a banner,
 * captioned sections, list items and inset dividers. The two cards in CardMenuRow wrap their
 * callbacks with trackOnClick so each tap is tracked before reaching the caller's action.
 */
package jp.lorvizo.townwifi.ui.content.other

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Badge
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import jp.lorvizo.townwifi.ui.theme.Divider
import jp.lorvizo.townwifi.ui.theme.ListItem
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumn
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumnScope
import jp.lorvizo.townwifi.ui.widgets.layouts.GridRow

@Composable
internal fun OtherContent(
    uiState: OtherUiState,
    onMessageClick: () -> Unit,
    onPointStampCollectionClick: () -> Unit,
    onReferralBannerClick: () -> Unit,
    onWifiClick: () -> Unit,
    onNotificationClick: () -> Unit,
    onPointTransferClick: () -> Unit,
    onGuideClick: () -> Unit,
    onHelpClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onExternalTransmissionPolicyClick: () -> Unit,
    debug: Boolean,
    onDebugSystemClick: () -> Unit,
    onDebugTrackEventClick: () -> Unit,
    onDebugNotificationClick: () -> Unit,
    onDebugDeepLinkClick: () -> Unit,
    onAppLogClick: () -> Unit,
    onApplovinWaterfallClick: () -> Unit,
    onApplovinRevenueClick: () -> Unit,
    onPointTransferDestinationDialogDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The tracker call and the whole layout sit inside ProvideScreenName(ScreenName.Other), so
    // they run within that screen-name scope.
    ProvideScreenName(ScreenName.Other) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        // FigmaLayout hands a contentPadding to the lambda, and it is passed on unchanged so the
        // body can apply it.
        FigmaLayout(modifier) { contentPadding ->
            OtherContentPaddingContent(
                contentPadding = contentPadding,
                uiState = uiState,
                onMessageClick = onMessageClick,
                onPointStampCollectionClick = onPointStampCollectionClick,
                onReferralBannerClick = onReferralBannerClick,
                onWifiClick = onWifiClick,
                onNotificationClick = onNotificationClick,
                onPointTransferClick = onPointTransferClick,
                onGuideClick = onGuideClick,
                onHelpClick = onHelpClick,
                onFeedbackClick = onFeedbackClick,
                onTermsClick = onTermsClick,
                onPrivacyPolicyClick = onPrivacyPolicyClick,
                onExternalTransmissionPolicyClick = onExternalTransmissionPolicyClick,
                debug = debug,
                onDebugSystemClick = onDebugSystemClick,
                onDebugTrackEventClick = onDebugTrackEventClick,
                onDebugNotificationClick = onDebugNotificationClick,
                onDebugDeepLinkClick = onDebugDeepLinkClick,
                onAppLogClick = onAppLogClick,
                onApplovinWaterfallClick = onApplovinWaterfallClick,
                onApplovinRevenueClick = onApplovinRevenueClick,
            )
        }
    }

    // The dialog is composed after, and outside, the ProvideScreenName block, so it is not within
    // the Other screen-name scope; it is added or removed on recomposition whenever the flag in
    // uiState changes.
    if (uiState.isPointTransferDialogVisible) {
        PointTransferDestinationDialog(onDismiss = onPointTransferDestinationDialogDismiss)
    }
}

@Composable
internal fun CardMenuRow(
    messageBadgeValue: BadgeValue?,
    onMessageClick: () -> Unit,
    pointStampCollectionBadgeValue: BadgeValue?,
    onPointStampCollectionClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both cards take weight(1f), so they split the row width equally after the 16dp gap between
    // them.
    GridRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Both cards report ButtonName.Detail; only the pattern extra, "message" here and
        // "stamp_collection" below, tells the two taps apart in tracking.
        CardMenu(
            onClick = trackOnClick(
                ButtonName.Detail,
                EventExtras.pattern("message"),
                onMessageClick,
            ),
            iconResId = R.drawable.top_action_message,
            label = stringResource(R.string.other_card_menu_message),
            modifier = Modifier.weight(1f),
            badgeValue = messageBadgeValue,
        )
        CardMenu(
            onClick = trackOnClick(
                ButtonName.Detail,
                EventExtras.pattern("stamp_collection"),
                onPointStampCollectionClick,
            ),
            iconResId = R.drawable.top_action_collection,
            label = stringResource(R.string.other_card_menu_point_stamp_collection),
            modifier = Modifier.weight(1f),
            badgeValue = pointStampCollectionBadgeValue,
        )
    }
}

/**
 * Draws one rounded card with a 48dp icon above a centred label, plus a badge in the corner when
 * badgeValue is not null.
 */
@Composable
private fun CardMenu(
    onClick: () -> Unit,
    iconResId: Int,
    label: String,
    modifier: Modifier = Modifier,
    badgeValue: BadgeValue? = null,
) {
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = UiTheme.colors.fieldWhite,
        tonalElevation = 1.dp,
    ) {
        // propagateMinConstraints passes the card's minimum size on to each child, so the badge
        // Box and the Column are both stretched to at least that size.
        Box(propagateMinConstraints = true) {
            if (badgeValue != null) {
                // Because this Box is stretched to the card's size, TopEnd puts the badge in the
                // top-right corner, and the padding insets it by 8dp from both edges.
                Box(contentAlignment = Alignment.TopEnd) {
                    Badge(
                        value = badgeValue,
                        modifier = Modifier.padding(top = 8.dp, end = 8.dp),
                    )
                }
            }

            Column(
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The icon has no content description; the label under it is the only text
                // describing the card.
                Image(
                    painter = painterResource(iconResId),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                )
                Text(
                    label,
                    textAlign = TextAlign.Center,
                    style = UiTheme.typography.button,
                )
            }
        }
    }
}

@Composable
internal fun ReferralBanner(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        tonalElevation = 1.dp,
    ) {
        // The banner is a single image with no content description, so it carries no text for
        // accessibility.
        Image(painter = painterResource(R.drawable.other_referral_banner), contentDescription = null)
    }
}

@Composable
internal fun OtherSection(
    label: String,
    modifier: Modifier = Modifier,
    content: @Composable GridColumnScope.() -> Unit,
) {
    GridColumn(modifier = modifier) {
        // The caption gets 24dp below it and 16dp on each side; the two padding calls add up
        // rather than replace each other.
        Text(
            label,
            modifier = Modifier
                .padding(bottom = 24.dp)
                .padding(horizontal = 16.dp),
            color = UiTheme.colors.textMedium,
            style = UiTheme.typography.caption,
        )

        // content runs in GridColumnScope, so the caller's items are placed in the same column
        // directly under the caption.
        content()
    }
}

@Composable
internal fun OtherSectionItem(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ListItem(
        headlineContent = { Text(label) },
        modifier = modifier.clickable(onClick = onClick),
    )
}

@Composable
internal fun OtherDivider(modifier: Modifier = Modifier) {
    // The 16dp horizontal inset matches the horizontal padding of the OtherSection caption.
    Divider(modifier.padding(horizontal = 16.dp))
}

@Composable
private fun OtherContentPreview() {
    UiTheme {
    }
}
