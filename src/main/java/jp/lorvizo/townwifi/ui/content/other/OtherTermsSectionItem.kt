/*
 * Draws the terms and policies group as a full-width titled section of three rows: terms, privacy
 * policy and external transmission policy. Each row wraps its constructor callback with
 * trackOnClick under ButtonName.Detail. A distinct pattern string per row is what separates the
 * three taps in tracking.
 */
package jp.lorvizo.townwifi.ui.content.other

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.widget.trackOnClick

/**
 * 規約とポリシー: 利用規約 / プライバシーポリシー / 外部送信ポリシー
 */
internal class OtherTermsSectionItem(
    private val onTermsClick: () -> Unit,
    private val onPrivacyPolicyClick: () -> Unit,
    private val onExternalTransmissionPolicyClick: () -> Unit,
) {
    /**
     * Because invoke is an extension on LazyItemScope, it can run only where such a receiver is in
     * scope, such as inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // The section title comes from a string resource and is read at composition, so it follows
        // the current locale.
        OtherSection(
            label = stringResource(R.string.other_section_terms_and_privacy_policy),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The row receives what trackOnClick returns rather than onTermsClick itself, so every
            // tap passes through the tracking wrapper built with the "terms" pattern.
            OtherSectionItem(
                label = stringResource(R.string.other_section_item_terms),
                onClick = trackOnClick(
                    name = ButtonName.Detail,
                    extras = EventExtras.pattern("terms"),
                    onClick = onTermsClick,
                ),
            )
            // The privacy policy row follows the same wrapping as the terms row. Only the label,
            // the "privacy_policy" pattern and the callback change.
            OtherSectionItem(
                label = stringResource(R.string.other_section_item_privacy_policy),
                onClick = trackOnClick(
                    name = ButtonName.Detail,
                    extras = EventExtras.pattern("privacy_policy"),
                    onClick = onPrivacyPolicyClick,
                ),
            )
            // This external transmission policy row is written last and so is shown last in the
            // section.
            OtherSectionItem(
                label = stringResource(R.string.other_section_item_external_transmission_policy),
                onClick = trackOnClick(
                    name = ButtonName.Detail,
                    extras = EventExtras.pattern("external_transmission_policy"),
                    onClick = onExternalTransmissionPolicyClick,
                ),
            )
        }
    }
}
