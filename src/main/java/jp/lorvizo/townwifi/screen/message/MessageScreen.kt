/*
 * Shows the notice screen: it reads the tab badge state from the view model and passes it to
 * MessageContent, which draws a Campaign or Information child screen for each tab. While the
 * screen is on, it collects two event flows from the view model, one to open URLs and one to open
 * the Play Store.
 */
package jp.lorvizo.townwifi.screen.message

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.screen.message.campaign.CampaignScreen
import jp.lorvizo.townwifi.screen.message.information.InformationScreen
import jp.lorvizo.townwifi.ui.content.message.MessageContent
import jp.lorvizo.townwifi.ui.content.message.MessageTab
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import jp.lorvizo.townwifi.util.Util

/**
 * お知らせ画面.
 *
 * @param tab   お知らせ画面のタブ
 * @param model ViewModel
 */
@Composable
fun MessageScreen(
    tab: MessageTab?,
    onBack: () -> Unit,
    model: MessageViewModel = hiltViewModel(),
) {
    // The state updates only while the lifecycle is at least STARTED, so badges do not change
    // while the screen is hidden.
    val state by model.badgeTabsFlow.collectAsStateWithLifecycle()
    val uriHandler = LocalUriHandler.current

    RepeatOnLifecycle(model) {
        // openUri takes a String, so each emitted URL is converted to text first.
        model.urlFlow.collect { uriHandler.openUri(it.toString()) }
    }
    val context = LocalContext.current
    RepeatOnLifecycle(model) {
        model.playStoreFlow.collect { Util.openPlayStore(context) }
    }

    MessageContent(
        tab,
        state,
        TopAppBarNavigation.Back(onBack),
    ) { composeTab, selected ->
        when (composeTab) {
            // Both child screens send their actions to the same model.onAction, so the view model
            // is the single handler for campaign and information actions.
            MessageTab.Campaign -> {
                CampaignScreen(
                    selected,
                    onAction = model::onAction
                )
            }
            MessageTab.Information -> {
                InformationScreen(
                    selected,
                    model::onAction,
                )
            }
            // other tabs have no content
            else -> {
            }
        }
    }
}
