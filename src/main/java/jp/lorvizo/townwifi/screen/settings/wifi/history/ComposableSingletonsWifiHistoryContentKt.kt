/*
 * Renders the history screen content with fixed sample data and no-op navigation and click
 * handlers, without going through a view model.
 */
package jp.lorvizo.townwifi.screen.settings.wifi.history

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.model.WifiControlType
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.model.realm.WifiHistory
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import org.joda.time.LocalDate

/**
 * Shows one header dated today above one history row for "Wi2"; the `!!` throws
 * NullPointerException whenever findBySsid returns null.
 */
internal val `lambda-1`: @Composable () -> Unit = {
    WifiHistoryContent(
        navigation = TopAppBarNavigation.Close {  },
        list = listOf(
            WifiHistoryListItem.HeaderItem(date = LocalDate.now()),
            WifiHistoryListItem.HistoryItem(
                history = WifiHistory("Wi2"),
                wifi = Wifi.findBySsid("Wi2")!!,
                controlType = WifiControlType.DEFAULT
            )
        ),
        onHistoryItemClick = {},
        onHistoryItemLongClick = {},
        modifier = Modifier.fillMaxSize()
    )
}
