package jp.lorvizo.townwifi.ui.widgets.controls

/**
 * Pager position that an indicator reads to draw itself.
 */
interface PagerIndicatorState {
    /**
     * Current page, 0 indexed.
     */
    val currentPage: Int

    /**
     * Current page offset fraction.
     */
    val currentPageOffset: Float
}
