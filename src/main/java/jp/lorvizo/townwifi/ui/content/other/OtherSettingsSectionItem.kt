/*
 * Draws the settings group as a full-width titled section holding three rows, each tied to one
 * constructor callback through trackOnClick. All three rows use ButtonName.Detail. Only the
 * pattern string passed in EventExtras tells them apart in the tracking call, so each row needs
 * its own value.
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
 * 設定: WiFi / 通知 / ポイント振替
 */
internal class OtherSettingsSectionItem(
    private val onWifiClick: () -> Unit,
    private val onNotificationClick: () -> Unit,
    private val onPointTransferClick: () -> Unit,
) {
    /**
     * Because invoke is an extension on LazyItemScope, it can run only where such a receiver is in
     * scope, such as inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        OtherSection(
            label = stringResource(R.string.other_section_settings),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The row gets what trackOnClick returns, not onWifiClick directly, so every tap goes
            // through the tracking wrapper that is built with the "wifi_settings" pattern.
            OtherSectionItem(
                label = stringResource(R.string.other_section_item_wifi),
                onClick = trackOnClick(
                    name = ButtonName.Detail,
                    extras = EventExtras.pattern("wifi_settings"),
                    onClick = onWifiClick,
                ),
            )
            // This row follows the same wrapping as the wifi row. Only the label, the pattern and
            // the callback differ.
            OtherSectionItem(
                label = stringResource(R.string.other_section_item_notification),
                onClick = trackOnClick(
                    name = ButtonName.Detail,
                    extras = EventExtras.pattern("notification_settings"),
                    onClick = onNotificationClick,
                ),
            )
            // The rows appear in the order they are written here, so this point transfer row comes
            // last in the section.
            OtherSectionItem(
                label = stringResource(R.string.other_section_item_point_transfer),
                onClick = trackOnClick(
                    name = ButtonName.Detail,
                    extras = EventExtras.pattern("point_transfer"),
                    onClick = onPointTransferClick,
                ),
            )
        }
    }
}
