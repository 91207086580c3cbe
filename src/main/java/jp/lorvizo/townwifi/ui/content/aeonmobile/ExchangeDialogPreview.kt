/*
 * Preview lambda showing the exchange dialog with fixed sample values.
 */
package jp.lorvizo.townwifi.ui.content.aeonmobile

import androidx.compose.runtime.Composable

/**
 * Callbacks are empty, so toggling or exchanging changes nothing.
 */
internal val ExchangeDialogPreview: @Composable () -> Unit = {
    ExchangeDialog(
        aeonPoint = 11_000,
        isCheckedPermanent = true,
        isExchangeable = true,
        onCheckPermanent = {},
        onExchange = {}
    )
}
