/*
 * Shows the "other" screen as one scrolling lazy list: a menu row, a referral banner, then
 * settings, support and terms sections with dividers between them. A debug section is added at the
 * end only when debug is true. Every tap is passed to a callback from the caller, and the function
 * keeps no state of its own, reading uiState only for the menu row.
 */
package jp.lorvizo.townwifi.ui.content.other

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.extensions.plus

@Composable
fun OtherContentPaddingContent(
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
    // デバッグ
    debug: Boolean,
    onDebugSystemClick: () -> Unit,
    onDebugTrackEventClick: () -> Unit,
    onDebugNotificationClick: () -> Unit,
    onDebugDeepLinkClick: () -> Unit,
    onAppLogClick: () -> Unit,
    onApplovinWaterfallClick: () -> Unit,
    onApplovinRevenueClick: () -> Unit,
    contentPadding: PaddingValues,
) {
    // The caller's contentPadding is combined with 16dp top and bottom padding through the
    // imported plus extension, and the items are spaced 24dp apart.
    LazyColumn(
        contentPadding = contentPadding + PaddingValues(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        item {
            // Each section object is built with its callbacks and then drawn by calling invoke
            // inside run, so building it alone adds nothing to the list item.
            OtherMenuRowItem(uiState, onMessageClick, onPointStampCollectionClick).run { invoke() }
        }

        item {
            ReferralBannerItem(onReferralBannerClick).run { invoke() }
        }

        item {
            OtherDivider()
        }

        item {
            OtherSettingsSectionItem(onWifiClick, onNotificationClick, onPointTransferClick).run { invoke() }
        }

        item {
            OtherDivider()
        }

        item {
            OtherSupportSectionItem(onGuideClick, onHelpClick, onFeedbackClick).run { invoke() }
        }

        item {
            OtherDivider()
        }

        item {
            OtherTermsSectionItem(onTermsClick, onPrivacyPolicyClick, onExternalTransmissionPolicyClick).run { invoke() }
        }

        // When debug is false, neither the divider nor the debug section is emitted, so the list
        // ends at the terms section with no trailing divider.
        if (debug) {
            item {
                OtherDivider()
            }

            item {
                OtherSection(
                    modifier = Modifier.fillMaxWidth(),
                    label = "デバッグ",
                ) {
                    // Each row passes its label and callback straight through, and the order of
                    // these calls is the order shown on screen.
                    OtherSectionItem(label = "システム", onClick = onDebugSystemClick)
                    OtherSectionItem(label = "Firebaseイベント", onClick = onDebugTrackEventClick)
                    OtherSectionItem(label = "アプリ内通知一覧", onClick = onDebugNotificationClick)
                    OtherSectionItem(label = "ディープリンク一覧", onClick = onDebugDeepLinkClick)
                    OtherSectionItem(label = "アプリログ", onClick = onAppLogClick)
                    OtherSectionItem(label = "広告リクエストログ", onClick = onApplovinWaterfallClick)
                    OtherSectionItem(label = "広告成果ログ", onClick = onApplovinRevenueClick)
                }
            }
        }
    }
}
