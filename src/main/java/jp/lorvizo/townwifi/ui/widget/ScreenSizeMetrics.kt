/*
 * Pixel sizes of the usable area, status bar and navigation bar.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.ui.unit.IntSize

data class ScreenSizeMetrics(
    val size: IntSize,
    val statusBarSize: IntSize,
    val navigationBarSize: IntSize
)
