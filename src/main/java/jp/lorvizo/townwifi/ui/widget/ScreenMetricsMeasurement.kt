/*
 * Measures the usable screen area, the status and navigation bar sizes, the density, the font
 * scale and the font weight adjustment, then reports them to a callback. On API 30 and later it
 * reads the activity's current window metrics. When there is no activity, or on older APIs, it
 * falls back to the Compose insets and the display metrics. If neither source yields a result,
 * nothing is reported. The report runs in a LaunchedEffect keyed on the built ScreenMetrics, so it
 * runs again only when that key changes.
 */
package jp.lorvizo.townwifi.ui.widget

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Insets
import android.os.Build
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBarsIgnoringVisibility
import androidx.compose.foundation.layout.statusBarsIgnoringVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import jp.lorvizo.townwifi.model.ScreenMetrics
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity

/**
 * 画面サイズを計測する。
 */
@Composable
fun ScreenMetricsMeasurement(onMeasure: (ScreenMetrics) -> Unit) {
    // The `return` inside `run` leaves ScreenMetricsMeasurement itself, so onMeasure is never
    // called when both sources give null.
    val metrics = run {
        val activity = LocalContext.current.getActivity()
        val windowSizeMetrics = activity?.run { currentScreenSizeMetricsFromWindowMetrics(this) }
        val sizeMetrics = windowSizeMetrics ?: currentScreenSizeMetricsFromDisplayMetrics()
        sizeMetrics ?: return
    }
    val screenMetrics = ScreenMetrics(
        metrics = metrics,
        density = LocalDensity.current,
        configuration = LocalConfiguration.current
    )
    // The effect restarts only when the new ScreenMetrics is not equal to the previous key.
    LaunchedEffect(key1 = screenMetrics) { onMeasure(screenMetrics) }
}

/**
 * fontWeightAdjustment exists only from API 31 (S), so it is null below that.
 */
private fun ScreenMetrics(
    metrics: ScreenSizeMetrics,
    density: Density,
    configuration: Configuration
) = ScreenMetrics(
    width = metrics.size.width,
    height = metrics.size.height,
    statusBarWidth = metrics.statusBarSize.width,
    statusBarHeight = metrics.statusBarSize.height,
    navigationBarWidth = metrics.navigationBarSize.width,
    navigationBarHeight = metrics.navigationBarSize.height,
    density = density.density,
    fontScale = density.fontScale,
    fontWeightAdjustment = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) configuration.fontWeightAdjustment else null
)

/**
 * Both bar sizes are subtracted from both dimensions. For example, bounds of 1080x2400, a status
 * bar of (0,63) and a navigation bar of (0,126) give a size of 1080x2211.
 */
private fun currentScreenSizeMetricsFromWindowMetrics(activity: Activity): ScreenSizeMetrics? {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return null
    val windowMetrics = activity.windowManager.currentWindowMetrics
    val bounds = windowMetrics.bounds
    val windowInsets = windowMetrics.windowInsets

    val statusbarSize = windowInsets.getInsetsIgnoringVisibility(android.view.WindowInsets.Type.statusBars()).getSize()
    val navigationbarSize = windowInsets.getInsetsIgnoringVisibility(android.view.WindowInsets.Type.navigationBars()).getSize()

    val size = IntSize(
        width = bounds.width() - statusbarSize.width - navigationbarSize.width,
        height = bounds.height() - statusbarSize.height - navigationbarSize.height,
    )
    return ScreenSizeMetrics(size, statusbarSize, navigationbarSize)
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun currentScreenSizeMetricsFromDisplayMetrics(): ScreenSizeMetrics? {
    val statusbarSize = WindowInsets.statusBarsIgnoringVisibility.getSize()
    if (statusbarSize == IntSize.Zero) return null

    val navigationbarSize = WindowInsets.navigationBarsIgnoringVisibility.getSize()
    if (navigationbarSize == IntSize.Zero) return null

    val displaySize = LocalContext.current.resources.displayMetrics.let {
        IntSize(
            width = it.widthPixels - statusbarSize.width,
            height = it.heightPixels - statusbarSize.height
        )
    }
    return ScreenSizeMetrics(displaySize, statusbarSize, navigationbarSize)
}

/**
 * Opposite sides are summed: left+right gives the width and top+bottom gives the height, in
 * pixels.
 */
private fun Insets.getSize(): IntSize = IntSize(width = left + right, height = top + bottom)

@Composable
private fun WindowInsets.getSize(): IntSize = getSize(LocalDensity.current)

/**
 * A fixed direction is passed, and because left and right are added together, the total width is
 * the same whichever side holds the inset.
 */
private fun WindowInsets.getSize(density: Density): IntSize {
    val layoutDirection = LayoutDirection.Ltr
    return IntSize(
        width = getLeft(density, layoutDirection) + getRight(density, layoutDirection),
        height = getTop(density) + getBottom(density)
    )
}
