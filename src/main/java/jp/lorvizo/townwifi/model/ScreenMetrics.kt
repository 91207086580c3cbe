/*
 * Immutable holder of display size, status-bar and navigation-bar sizes, density, font scale and
 * optional font-weight adjustment.
 */
package jp.lorvizo.townwifi.model

data class ScreenMetrics(
    val width: Int,
    val height: Int,
    val statusBarWidth: Int,
    val statusBarHeight: Int,
    val navigationBarWidth: Int,
    val navigationBarHeight: Int,
    val density: Float,
    val fontScale: Float,
    val fontWeightAdjustment: Int?
)
