/*
 * Looks up one exchange service by index and renders it as a full-width card. Its click goes
 * through trackOnClick, tagged ButtonName.Detail with the service's name as the pattern, then
 * calls onServiceClick with that same service.
 */
package jp.lorvizo.townwifi.ui.content.point.spend

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.PointSpendExchangeService
import jp.lorvizo.townwifi.ui.widget.trackOnClick

@Composable
fun ExchangeServiceItemContent(
    items: List<PointSpendExchangeService>,
    itemIndex: Int,
    busy: Boolean,
    onServiceClick: (PointSpendExchangeService) -> Unit,
) {
    // itemIndex must lie in 0 until items.size, or this lookup throws.
    val service = items[itemIndex]
    ExchangeServiceCard(
        onClick = trackOnClick(
            ButtonName.Detail,
            EventExtras.pattern(service.name),
            ExchangeServiceClick(onServiceClick, service),
        ),
        service = service,
        modifier = Modifier.fillMaxWidth(),
        clickable = !busy,
    )
}
