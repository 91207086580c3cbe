/*
 * Remembers a BarChartLayoutInfo keyed by the chart inputs and saves only its animation progress,
 * then animates that progress to 1 over 1200 ms.
 */
package jp.lorvizo.townwifi.ui.widget.chart

import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * With the defaults, each value unit is 48dp / 300 = 0.16dp tall, so maxValue 1000 spans 160dp.
 */
@Composable
internal fun rememberBarChartLayoutInfo(
    values: List<Int>,
    maxValue: Int = 1000,
    gridLineStep: Int = 300,
    gridLineCount: Int = 3,
    gridLineSpacing: Dp = 48.dp,
): BarChartLayoutInfo = rememberSaveable(
    values,
    maxValue,
    gridLineStep,
    gridLineCount,
    gridLineSpacing,
    saver = Saver(
        save = { it.animatable.value },
        restore = {
            BarChartLayoutInfo(
                values,
                maxValue,
                gridLineStep,
                gridLineCount,
                gridLineSpacing,
                it,
            )
        },
    ),
) {
    // Fresh instances start at progress 0, so the bars grow from empty.
    BarChartLayoutInfo(
        values,
        maxValue,
        gridLineStep,
        gridLineCount,
        gridLineSpacing,
    )
}.apply {
    // Keyed on the instance, so a restored instance resumes from its saved progress.
    LaunchedEffect(this) {
        // Trigger the entrance animation
        animatable.animateTo(
            1f,
            animationSpec = tween(durationMillis = 1200),
        )
    }
}
