/*
 * Cross-fades an in-content title with the page title as the content title scrolls away. Layout
 * callbacks record the title's top and height inside the scrollable, while the nested-scroll
 * connection tracks total scroll distance. A derived fraction turns both into two alphas that
 * always sum to one. Offset and height stay zero until both callbacks have run.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.faq.detail

import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.layout.LayoutCoordinates

@Stable
class PointSpendFaqDetailTitleScrollBehavior {
    private var scrollableCoordinates: LayoutCoordinates? = null
    private var contentTitleCoordinates: LayoutCoordinates? = null

    private var contentTitleOffset: Float by mutableFloatStateOf(0f)

    private var contentTitleHeight: Float by mutableFloatStateOf(0f)

    private var scrollOffset: Float by mutableFloatStateOf(0f)
    /**
     * Example: title top 100, height 50, scroll 125 gives 0.5; an unmeasured title (height 0)
     * gives 0.
     */
    private val fraction: Float by derivedStateOf {
        if (contentTitleHeight > 0) {
            val rawFraction =
                (scrollOffset - contentTitleOffset) / contentTitleHeight
            rawFraction.coerceIn(0f, 1f)
        } else {
            0f
        }
    }

    val pageTitleAlpha: Float
        get() = fraction
    val contentTitleAlpha: Float
        get() = 1f - fraction

    fun onScrollablePositioned(coordinates: LayoutCoordinates) {
        scrollableCoordinates = coordinates
        invalidateContentTitle()
    }

    fun onContentTitlePositioned(coordinates: LayoutCoordinates) {
        contentTitleCoordinates = coordinates
        invalidateContentTitle()
    }

    private fun invalidateContentTitle() {
        val scrollable = scrollableCoordinates ?: return
        val contentTitle = contentTitleCoordinates ?: return

        val bound =
            scrollable.localBoundingBoxOf(contentTitle)
        contentTitleOffset = bound.top
        contentTitleHeight = bound.height
    }

    val scrollConnection: NestedScrollConnection = object : NestedScrollConnection {
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            // Nothing consumed while pulling down means the list sits at its top, so the offset is
            // reset to zero.
            if (consumed.y == 0f && available.y > 0f) {
                scrollOffset = 0f
                return Offset.Zero
            }
            // Scrolling toward the end consumes negative y, so subtracting grows the offset.
            scrollOffset -= consumed.y
            return Offset.Zero
        }
    }
}
