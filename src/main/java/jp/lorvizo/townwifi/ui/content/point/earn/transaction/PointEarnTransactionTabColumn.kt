/*
 * Shows a tab row above a horizontal pager with one page per tab, starting on the page of
 * initialTab, or page 0 if it is null or not in tabs. Tapping a tab animates the pager to that
 * page, and the row highlights the tab at the pager's current page. Each page composes its content
 * only when it is near the scroll position, and is told whether it is the current page.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.transaction

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.math.floor

@Composable
fun PointEarnTransactionTabColumn(
    innerPadding: PaddingValues,
    initialTab: PointEarnTransactionTab?,
    tabs: List<PointEarnTransactionTab>,
    badgeValues: Map<PointEarnTransactionTab, BadgeValue>,
    content: @Composable (PointEarnTransactionTab, Boolean) -> Unit,
) {
    Column(
        modifier = Modifier.padding(innerPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val initialPage by remember(initialTab, tabs) {
            derivedStateOf {
                // Example: with tabs [A, B, C], initialTab C gives 2, while a tab not in the list
                // gives -1 from indexOf and falls back to 0.
                initialTab?.let { tab -> tabs.indexOf(tab).takeIf { it != -1 } } ?: 0
            }
        }
        // rememberPagerState uses initialPage only when it first creates the state, so later
        // changes to initialTab do not move the pager.
        val pagerState = rememberPagerState(initialPage = initialPage) {
            tabs.size
        }
        val coroutineScope = rememberCoroutineScope()
        PointEarnTransactionTabRow(
            badgeValues = badgeValues,
            onTabSelect = { tab ->
                coroutineScope.launch {
                    pagerState.animateScrollToPage(tabs.indexOf(tab))
                }
            },
            currentTab = tabs.getOrNull(pagerState.currentPage),
            tabs = tabs
        )
        HorizontalPager(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = pagerState,
        ) { page ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
                propagateMinConstraints = true
            ) {
                // Only compose the pages that are settled on or currently being scrolled between
                val requireLoadPages = if (pagerState.settledPage != pagerState.targetPage) {
                    // During an animated jump, e.g. from page 0 to 3, only pages 0 and 3 compose
                    // content and the pages passed over stay empty.
                    setOf(pagerState.targetPage, pagerState.settledPage)
                } else {
                    val currentPostFraction =
                        pagerState.currentPage + pagerState.currentPageOffsetFraction
                    // Example: currentPage 1 with offset -0.3 gives 0.7, so pages 0 and 1 compose;
                    // at rest the offset is 0 and only page 1 does.
                    setOf(floor(currentPostFraction).toInt(), ceil(currentPostFraction).toInt())
                }
                if (page in requireLoadPages) {
                    content(tabs[page], page == pagerState.currentPage)
                }
            }
        }
    }
}
