/*
 * Connects the history list to its view model and the platform: rows come from the view model's
 * items flow, each resume logs an analytics event, a tap opens the Wi-Fi detail screen, and a long
 * press shows a control dialog for that row's Wi-Fi.
 */
package jp.lorvizo.townwifi.screen.settings.wifi.history

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import jp.lorvizo.townwifi.activity.WifiDetailActivity
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.ui.extensions.rememberTopAppBarNavigation
import jp.lorvizo.townwifi.ui.widgets.OnResume
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import jp.lorvizo.townwifi.view.WifiControlDialog

@Composable
fun WifiHistoryScreen(
    model: WifiHistoryViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen each time the flow emits a new row list.
    val items by model.itemsFlow.collectAsState()

    // Track opening of the connection history every time the screen resumes
    OnResume {
        FirebaseEventHelper.track(FirebaseEvent.ConnectionHistoryOpen)
    }

    // Both click handlers capture this context, so the activity and the dialog start from the
    // current composition's context.
    val context = LocalContext.current
    WifiHistoryContent(
        list = items,
        navigation = context.rememberTopAppBarNavigation(),
        onHistoryItemClick = {
            WifiDetailActivity.start(context, it.wifi.id)
        },
        onHistoryItemLongClick = {
            WifiControlDialog(context).show(it.wifi)
        },
        modifier = Modifier.fillMaxSize()
    )
}
