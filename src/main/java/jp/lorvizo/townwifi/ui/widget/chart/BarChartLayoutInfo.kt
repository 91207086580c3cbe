package jp.lorvizo.townwifi.ui.widget.chart

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Holds layout information for a bar chart.
 */
internal class BarChartLayoutInfo(
    val values: List<Int>,
    private val maxValue: Int,
    val gridLineStep: Int,
    val gridLineCount: Int,
    val gridLineSpacing: Dp,
    animationValue: Float = 0f,
) {
    /** The animatable controlling the chart's entrance animation (0 to 1). */
    val animatable = Animatable(animationValue)

    /**
     * Zero when values is empty.
     */
    private val actualMaxValue by lazy { values.maxOrNull() ?: 0 }

    /** Current visible values based on animation progress. */
    val currentValues by derivedStateOf {
        // The cap rises with animation progress, so all bars grow together and each stops at its
        // own value. E.g. a largest value of 800 at progress 0.5 gives a cap of 400.
        val currentMaxValue = (actualMaxValue * animatable.value).roundToInt()
        values.map { it.coerceAtMost(currentMaxValue) }
    }

    /** The height of the value label. */
    var valueLabelHeight by mutableStateOf(0.dp)
    private val valueLabelSpacing = 2.dp

    /**
     * Height of one value unit, so gridLineStep must be nonzero. The defaults give 48dp / 300 =
     * 0.16dp.
     */
    private val valueHeight = gridLineSpacing / gridLineStep
    /**
     * With the defaults, 0.16dp * 1000 = 160dp.
     */
    private val maxValueHeight = valueHeight * maxValue

    /** The top position of the chart content area. */
    private val valueTop by derivedStateOf {
        valueLabelHeight + valueLabelSpacing
    }

    /** The bottom position of the chart content area. */
    private val valueBottom by derivedStateOf {
        valueTop + maxValueHeight
    }

    /** The top position of the grid lines. */
    val gridLineTop by derivedStateOf {
        // Grid lines cover only the bottom gridLineStep * gridLineCount units. With the defaults,
        // 1000 - 900 = 100 units, so the top is 16dp below valueTop.
        valueTop + valueHeight * (maxValue - (gridLineStep * gridLineCount))
    }

    /** The bottom position of the grid lines. */
    val gridLineBottom: Dp
        get() = valueBottom

    private val xAxisLabelSpacing = 16.dp

    /** The height of the x-axis label. */
    var xAxisLabelHeight by mutableStateOf(0.dp)

    /** The top position of the x-axis label. */
    val xAxisLabelTop by derivedStateOf { gridLineBottom + xAxisLabelSpacing }

    /** The total width of the chart/layout. */
    var width by mutableStateOf(0.dp)

    /** The total height of the chart/layout. */
    val height by derivedStateOf { valueBottom + xAxisLabelSpacing + xAxisLabelHeight }

    /** The width reserved for the Y-axis labels. */
    var yAxisLabelWidth by mutableStateOf(0.dp)
    private val yAxisLabelSpacing = 4.dp

    /** The center X position for the Y-axis labels. */
    val yAxisLabelCenterX by derivedStateOf { width - yAxisLabelWidth / 2 }

    /** The width of the viewable chart area. */
    val viewportWidth by derivedStateOf {
        (width - yAxisLabelSpacing - yAxisLabelWidth).coerceAtLeast(0.dp)
    }

    /** The width of each bar. */
    val barWidth = 50.dp

    /** The total width of all bars. */
    val chartWidth by derivedStateOf { barWidth * values.size }

    /** The total height of the chart content. */
    val chartHeight: Dp
        get() = height

    /**
     * Calculates the layout information for a specific bar value.
     */
    fun calculateValueLayoutInfo(value: Int): BarChartValueLayoutInfo {
        // Bars share the bottom edge valueBottom. E.g. value 250 with the defaults: the top is
        // 120dp below valueTop and the height is 40dp. A value above maxValue puts the top above
        // valueTop.
        val top = valueTop + valueHeight * (maxValue - value)
        val labelTop = top - valueLabelSpacing
        return BarChartValueLayoutInfo(
            labelBottom = labelTop,
            barTop = top,
            barHeight = valueHeight * value,
        )
    }
}
