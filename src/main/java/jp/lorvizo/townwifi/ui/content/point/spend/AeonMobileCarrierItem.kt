/*
 * Renders one full-width mobile carrier card. Its click goes through trackOnClick, tagged
 * ButtonName.Detail with the pattern "aeonmobile", and then reaches onAeonMobileClick.
 */
package jp.lorvizo.townwifi.ui.content.point.spend

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.PointSpendMobileCarrier
import jp.lorvizo.townwifi.ui.widget.trackOnClick

@Composable
internal fun AeonMobileCarrierItem(
    onAeonMobileClick: () -> Unit,
    busy: Boolean,
    carrier: PointSpendMobileCarrier,
) {
    // clickable is the inverse of busy, so the card gets clickable = false for as long as busy is
    // true.
    MobileCarrierCard(
        modifier = Modifier.fillMaxWidth(),
        carrier = carrier,
        clickable = !busy,
        onClick = trackOnClick(
            ButtonName.Detail,
            EventExtras.pattern("aeonmobile"),
            onAeonMobileClick,
        ),
    )
}
