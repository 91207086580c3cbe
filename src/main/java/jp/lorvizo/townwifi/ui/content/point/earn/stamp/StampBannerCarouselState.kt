/*
 * Derives the pager indicator's page and fractional offset from a lazy list's scroll position,
 * measuring the offset as a fraction of the viewport width.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Stable
import jp.lorvizo.townwifi.ui.widgets.controls.PagerIndicatorState
import kotlin.math.roundToInt

@Stable
internal data class StampBannerCarouselState(
    val listState: LazyListState,
) : PagerIndicatorState {
    val firstPage get() = listState.firstVisibleItemIndex
    private val firstPageOffset
        get() = listState.layoutInfo.viewportSize.width.let {
            if (it == 0) 0F else listState.firstVisibleItemScrollOffset.toFloat() / it
        }

    /**
     * Example: first index 2 with offset 300 in a 400-wide viewport gives 0.75, so the page is 3
     * and the page offset is -0.25.
     */
    override val currentPage get() = firstPage + firstPageOffset.roundToInt()
    override val currentPageOffset get() = firstPageOffset.let { it - it.roundToInt() }
}
