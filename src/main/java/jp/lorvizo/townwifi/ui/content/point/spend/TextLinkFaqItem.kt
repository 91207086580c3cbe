/*
 * Renders a text link labelled with the point_spend_top_faq string. It calls onFaqClick through
 * trackOnClick, tagged ButtonName.Faq with no pattern extra, and gets enabled = false while busy
 * is true.
 */
package jp.lorvizo.townwifi.ui.content.point.spend

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.TextLink
import jp.lorvizo.townwifi.ui.widget.trackOnClick

@Composable
internal fun TextLinkFaqItem(
    onFaqClick: () -> Unit,
    busy: Boolean,
) {
    TextLink(
        text = stringResource(R.string.point_spend_top_faq),
        enabled = !busy,
        onClick = trackOnClick(ButtonName.Faq, onFaqClick),
    )
}
