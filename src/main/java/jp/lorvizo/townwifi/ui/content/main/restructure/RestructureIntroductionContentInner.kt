/*
 * Shows an introduction as a swipeable row of pages, one for each RestructureIntroductionPage
 * entry, with a button area under it. The pager state is shared by the pager and the button, so
 * the button's flag and its next action always follow the page currently shown. The next action
 * animates one page forward in a coroutine tied to the composition, and onStart is passed straight
 * to the button.
 */
package jp.lorvizo.townwifi.ui.content.main.restructure

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import kotlinx.coroutines.launch

/**
 * Returns a lambda that takes outer PaddingValues and applies them to the whole layout, while the
 * pager takes the layout's own contentPadding. The next flag compares the current page with
 * lastIndex: with three entries it is true on pages 0 and 1 and false on page 2.
 */
@Composable
internal fun RestructureIntroductionContentInner(onStart: () -> Unit): @Composable (PaddingValues) -> Unit = { innerPadding ->
        val pages = remember { RestructureIntroductionPage.entries }
        val pagerState = rememberPagerState(pageCount = { pages.size })

        FigmaLayout(
            modifier = Modifier.padding(
                paddingValues = innerPadding,
            ),
            bottom = {
                val coroutineScope = rememberCoroutineScope()
                RestructureIntroductionButton(
                    next = pagerState.currentPage < pages.lastIndex,
                    onNext = { coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) } },
                    onStart = onStart,
                )
            },
            content = { contentPadding ->
                HorizontalPager(
                    pagerState,
                    modifier = Modifier.padding(contentPadding),
                ) { page ->
                    RestructureIntroductionPageContent(pages[page])
                }
            },
        )
    }
