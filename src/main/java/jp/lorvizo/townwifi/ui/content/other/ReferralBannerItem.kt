/*
 * Draws the referral banner as a full-width lazy list item. Its click handler is built with
 * trackOnClick from ButtonName.Detail, the "referral" pattern and the single constructor callback.
 */
package jp.lorvizo.townwifi.ui.content.other

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.ui.widget.trackOnClick

/**
 * 紹介バナー。タップは "referral" パターンで計測する。
 */
internal class ReferralBannerItem(
    private val onReferralBannerClick: () -> Unit,
) {
    /**
     * Because invoke is an extension on LazyItemScope, it can run only where such a receiver is in
     * scope, such as inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // The banner receives this wrapped handler, not onReferralBannerClick directly, so each
        // tap goes through trackOnClick.
        val clickable = trackOnClick(
            name = ButtonName.Detail,
            extras = EventExtras.pattern("referral"),
            onClick = onReferralBannerClick,
        )
        // The width is filled before the padding is applied, which leaves a 16dp margin on each
        // side of the banner.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
        ReferralBanner(
            onClick = clickable,
            modifier = modifier,
        )
    }
}
