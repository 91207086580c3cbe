/*
 * Shows two notification toggles, one for campaigns and one for stamps at home, stacked inside a
 * GridColumn that fills the available size. Each toggle displays the value given to the
 * constructor and passes the user's change to its own callback.
 */
package jp.lorvizo.townwifi.ui.content.settings.notification

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumn

class LoadedCampaignItem(
    private val campaignEnabled: Boolean,
    private val onCampaignCheckedChange: (Boolean) -> Unit,
    private val stampAtHomeEnabled: Boolean,
    private val onStampAtHomeCheckedChange: (Boolean) -> Unit,
) {
    /**
     * The LazyItemScope receiver means this can only be invoked inside a lazy list item block. The
     * body never uses the receiver.
     */
    @Composable
    operator fun LazyItemScope.invoke() = GridColumn(modifier = Modifier.fillMaxSize()) {
        // The checked value comes only from the constructor, and this class keeps nothing that a
        // callback could update.
        NotificationSettingsItem(
            heading = stringResource(id = R.string.notification_settings_campaign_heading),
            checked = campaignEnabled,
            onCheckedChange = onCampaignCheckedChange
        )
        NotificationSettingsItem(
            heading = stringResource(id = R.string.notification_settings_home_heading),
            checked = stampAtHomeEnabled,
            onCheckedChange = onStampAtHomeCheckedChange
        )
    }
}
