/*
 * Renders a messages screen: a title bar, a tab row over the MessageTab entries, and a horizontal
 * pager with one page per entry. The pager state alone drives selection. The tab row highlights
 * its current page, a tab click animates the pager there, and a swipe moves the highlight. Callers
 * fill each page through content and mark tabs through badgeTabs.
 */
package jp.lorvizo.townwifi.ui.content.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.resource.AString
import jp.lorvizo.townwifi.ui.theme.Badge
import jp.lorvizo.townwifi.ui.theme.BadgedBox
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Tab
import jp.lorvizo.townwifi.ui.theme.TabRow
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import kotlinx.coroutines.launch

@Composable
fun MessageContent(
    tab: MessageTab? = null,
    badgeTabs: Set<MessageTab>,
    navigation: TopAppBarNavigation,
    content: @Composable (MessageTab, Boolean) -> Unit
) {
    // remember keeps one entries list across recompositions, so the page count and the tabs[page]
    // lookup stay stable.
    val tabs = remember { MessageTab.entries }
    // Without a tab the pager opens on page 0; otherwise it opens on that tab's page.
    val pagerState = rememberPagerState(initialPage = tab?.page ?: 0) { tabs.size }
    Scaffold(
        topBar = {
            TopAppBar(title = stringResource(R.string.message_title), navigation = navigation)
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TabRow(pagerState.currentPage) {
                // Clicks run outside composition, so the animation is launched in a scope tied to
                // this composable and is cancelled when the composable leaves.
                val coroutineScope = rememberCoroutineScope()
                tabs.forEach { tab ->
                    Tab(
                        selected = pagerState.currentPage == tab.page,
                        onClick = {
                            coroutineScope.launch { pagerState.animateScrollToPage(tab.page) }
                        }
                    ) {
                        BadgedBox(
                            badge = {
                                if (badgeTabs.contains(tab)) Badge()
                            }
                        ) {
                            Text(
                                text = tab.label.getString(),
                                textAlign = TextAlign.Center,
                                style = UiTheme.typography.button
                            )
                        }
                    }
                }
            }
            // weight(1f) gives the pager all the height left below the tab row. Neighbouring pages
            // can compose during a swipe, so the Boolean tells content which page is current.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) { page ->
                content(tabs[page], pagerState.currentPage == page)
            }
        }
    }
}

/**
 * Shows the screen in UiTheme with only Information badged and an empty page body.
 */
@Composable
private fun MessagesContentPreview() {
    UiTheme {
        MessageContent(
            badgeTabs = setOf(MessageTab.Information),
            navigation = TopAppBarNavigation.Back {},
            content = { _, _ -> }
        )
    }
}

/**
 * This when has no else branch, so a new MessageTab entry needs a label here before the code
 * compiles.
 */
internal val MessageTab.label: AString
    get() = when (this) {
        MessageTab.Campaign -> AString.Resource(R.string.message_tab_campaign)
        MessageTab.Information -> AString.Resource(R.string.message_tab_information)
    }
