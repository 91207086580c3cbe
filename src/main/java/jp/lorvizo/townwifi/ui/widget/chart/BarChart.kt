/*
 * Lays out a horizontally scrollable bar chart in three nested custom layouts that share one
 * mutable BarChartLayoutInfo. The outer layout records the available width and the widest Y-axis
 * label. It then measures the viewport at a fixed width and places the Y labels over it. The
 * viewport records the tallest X-axis label, sizes every bar slot to barWidth by chartHeight, and
 * places slots and X labels left to right. Each slot sizes its bar from its value and raises
 * valueLabelHeight to the tallest value label seen. Grid lines are drawn behind the viewport at
 * draw time, using figures that measuring has already stored.
 */
package jp.lorvizo.townwifi.ui.widget.chart

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.LayoutWithId
import kotlin.math.max

/**
 * Layout ids tag each child so the measure policies below can pick children by role with filter or
 * first. A slot without its ValueLabel or ValueBar child, or a chart without its Viewport, makes
 * first throw.
 */
private const val ValueBarLayoutId = "ValueBar"
private const val ValueLabelLayoutId = "ValueLabel"
private const val ValueLayoutId = "Value"
private const val ViewportLayoutId = "Viewport"
private const val XAxisLabelLayoutId = "XAxisLabel"
private const val YAxisLabelLayoutId = "YAxisLabel"

@Composable
internal fun BarChart(
    layoutInfo: BarChartLayoutInfo,
    xAxisLabel: @Composable (index: Int) -> Unit,
    yAxisLabel: @Composable (value: Int) -> Unit,
    valueLabel: @Composable (IndexedValue<Int>) -> Unit,
    valueBar: @Composable (IndexedValue<Int>) -> Unit,
    modifier: Modifier = Modifier
) {
    // The policy is kept until a different layoutInfo object is passed. It writes measured sizes
    // into that object, so measuring is what supplies the figures later read by the viewport, the
    // slots and the grid-line drawing.
    val policy: MeasurePolicy = remember(layoutInfo) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // このタイミングでバーチャートの幅を特定する
                layoutInfo.width = constraints.maxWidth.toDp()

                // YAxisLabel の幅を計測する
                val yAxisLabelPlaceables: List<Placeable> = measurables
                    .filter { it.layoutId == YAxisLabelLayoutId }
                    .map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
                // The widest Y label wins, with 0.dp when there are no labels. Both width and this
                // value are stored before viewportWidth is read just below.
                layoutInfo.yAxisLabelWidth = yAxisLabelPlaceables
                    .maxOfOrNull { it.width }
                    ?.toDp()
                    ?: 0.dp

                // BarChartViewport の幅は viewportWidth に固定する
                val viewportPlaceable: Placeable = measurables
                    .first { it.layoutId == ViewportLayoutId }
                    .measure(Constraints.fixedWidth(layoutInfo.viewportWidth.roundToPx()))

                // The outer size comes from layoutInfo.width and height, not from the viewport's
                // measured size. The viewport is measured with only a fixed width, so its height
                // is left open.
                return layout(
                    width = layoutInfo.width.roundToPx(),
                    height = layoutInfo.height.roundToPx()
                ) {
                    // The viewport sits at the origin and the Y labels are placed after it. Label
                    // i is centred on yAxisLabelCenterX and on gridLineBottom minus i
                    // gridLineSpacings, so label 0 sits on the bottom line. With a spacing of
                    // 40dp, label 2 is centred 80dp above it.
                    viewportPlaceable.place(0, 0)

                    // Y 軸ラベルを描画する
                    yAxisLabelPlaceables.forEachIndexed { index, placeable ->
                        placeable.place(
                            x = layoutInfo.yAxisLabelCenterX.roundToPx() - placeable.width / 2,
                            y = (layoutInfo.gridLineBottom - layoutInfo.gridLineSpacing * index)
                                .roundToPx() - placeable.height / 2
                        )
                    }
                }
            }
        }
    }

    // Composes gridLineCount + 1 Y labels and gives line i the value gridLineStep * i; with a
    // count of 4 and a step of 25 they read 0, 25, 50, 75 and 100. Filtering by id keeps
    // composition order, so placeable i is label i.
    Layout(
        content = {
            // Y 軸ラベルを先に compose する
            (0..layoutInfo.gridLineCount).forEach {
                LayoutWithId(YAxisLabelLayoutId) { yAxisLabel(layoutInfo.gridLineStep * it) }
            }

            // BarChartViewport をレイアウトする
            BarChartViewport(
                layoutInfo,
                xAxisLabel,
                valueLabel,
                valueBar,
                modifier = Modifier.layoutId(ViewportLayoutId)
            )
        },
        modifier = modifier,
        measurePolicy = policy
    )
}

/**
 * バーチャートのグリッド線を描画し、バーと X 軸ラベルを格納する
 */
@Composable
private fun BarChartViewport(
    layoutInfo: BarChartLayoutInfo,
    xAxisLabel: @Composable (index: Int) -> Unit,
    valueLabel: @Composable (IndexedValue<Int>) -> Unit,
    valueBar: @Composable (IndexedValue<Int>) -> Unit,
    modifier: Modifier = Modifier
) {
    val policy: MeasurePolicy = remember(layoutInfo) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // X 軸ラベルの高さを計測して保存する
                val xAxisLabelPlaceables: List<Placeable> = measurables
                    .filter { it.layoutId == XAxisLabelLayoutId }
                    .map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
                // This is the tallest X label's height, or 0.dp when there are no values. It is
                // stored before chartHeight is read for the bar slots below.
                layoutInfo.xAxisLabelHeight = xAxisLabelPlaceables
                    .maxOfOrNull { it.height }
                    ?.toDp()
                    ?: 0.dp

                // グラフの幅と高さを固定値にする
                val chartContentConstraints: Constraints = Constraints.fixed(
                    width = layoutInfo.barWidth.roundToPx(),
                    height = layoutInfo.chartHeight.roundToPx()
                )

                // Every slot gets exactly barWidth by chartHeight, and BarChartValue reads these
                // back as its own width and height through minWidth and minHeight.
                val barPlaceables = measurables
                    .filter { it.layoutId == ValueLayoutId }
                    .map { it.measure(chartContentConstraints) }

                // グラフの幅は親の最低幅を満たすようする
                val chartWidth = max(
                    layoutInfo.chartWidth.roundToPx(),
                    constraints.minWidth
                )

                // 親に準じる高さは使用せず、グラフの高さをそのまま使用する
                val chartHeight = layoutInfo.chartHeight.roundToPx()

                return layout(width = chartWidth, height = chartHeight) {
                    // X label i is centred under slot i. With a barWidth of 40dp, label 2 is
                    // centred at 100dp and shifted left by half its own width. All X labels share
                    // the top edge xAxisLabelTop.
                    xAxisLabelPlaceables.forEachIndexed { index, placeable ->
                        placeable.place(
                            x = (layoutInfo.barWidth * (index + 0.5f)).roundToPx() -
                                    placeable.width / 2,
                            y = layoutInfo.xAxisLabelTop.roundToPx()
                        )
                    }
                    // Slots sit edge to edge from x = 0, with slot i starting at barWidth * i. Any
                    // extra width taken to meet minWidth stays empty on the right.
                    barPlaceables.forEachIndexed { index, placeable ->
                        placeable.place(
                            x = (layoutInfo.barWidth * index).roundToPx(),
                            y = 0
                        )
                    }
                }
            }
        }
    }

    // For each value an X label and then a slot are composed, and filtering by id keeps that
    // order, so both placeable lists line up with the value index. Scrolling starts at
    // Int.MAX_VALUE, which opens the chart at its far end. The 16dp start padding lies inside the
    // scroll, so it scrolls with the bars, and the grid lines are drawn in the padded area.
    Layout(
        content = {
            repeat(layoutInfo.values.size) { index ->
                // X 軸ラベルを先に compose する
                LayoutWithId(XAxisLabelLayoutId) { xAxisLabel(index) }

                BarChartValue(
                    layoutInfo,
                    index,
                    valueLabel,
                    valueBar,
                    modifier = Modifier.layoutId(ValueLayoutId)
                )
            }
        },
        modifier = modifier
            .horizontalScroll(rememberScrollState(Int.MAX_VALUE))
            .padding(start = 16.dp)
            .drawChartGridLines(layoutInfo),
        measurePolicy = policy
    )
}

@Composable
private fun BarChartValue(
    layoutInfo: BarChartLayoutInfo,
    index: Int,
    valueLabel: @Composable (IndexedValue<Int>) -> Unit,
    valueBar: @Composable (IndexedValue<Int>) -> Unit,
    modifier: Modifier = Modifier
) {
    // Both states below are rebuilt only when value changes. derivedStateOf reads no state here,
    // so each one simply holds the result computed for that value.
    val value: Int = layoutInfo.currentValues[index]
    val indexedValue: State<IndexedValue<Int>> = remember(value) {
        derivedStateOf { IndexedValue(index, value) }
    }
    val valueLayoutInfo: State<BarChartValueLayoutInfo> = remember(value) {
        derivedStateOf { layoutInfo.calculateValueLayoutInfo(value) }
    }
    // The policy is keyed on the valueLayoutInfo State object, which is replaced whenever value
    // changes. A new value therefore yields a new policy and a fresh measure.
    val policy: MeasurePolicy = remember(layoutInfo, valueLayoutInfo) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // 親は固定長とする
                val barWidth = constraints.minWidth

                // 値のラベルは最小サイズの制約なしで計測する
                val valueLabelPlaceable: Placeable = measurables
                    .first { it.layoutId == ValueLabelLayoutId }
                    .measure(constraints.copy(minWidth = 0, minHeight = 0))
                // valueLabelHeight is a running maximum shared by all slots and it only grows: an
                // 18dp label measured after a 24dp one leaves it at 24dp.
                layoutInfo.valueLabelHeight = max(
                    layoutInfo.valueLabelHeight,
                    valueLabelPlaceable.height.toDp()
                )

                // バーの幅は親の幅、高さは値に応じた高さに固定する
                val barPlaceable: Placeable = measurables
                    .first { it.layoutId == ValueBarLayoutId }
                    .measure(
                        Constraints.fixed(
                            width = barWidth,
                            height = valueLayoutInfo.value.barHeight.roundToPx()
                        )
                    )

                // The slot takes its parent's fixed size, and since the parent measures it at
                // chartHeight, minHeight equals that height.
                return layout(
                    width = barWidth,
                    height = constraints.minHeight
                ) {
                    // The bar was measured at exactly barWidth, so this centring offset is 0. Its
                    // top edge is barTop from the value's layout info.
                    barPlaceable.place(
                        x = (barWidth - barPlaceable.width) / 2,
                        y = valueLayoutInfo.value.barTop.roundToPx()
                    )
                    // The label's bottom edge sits on labelBottom: with labelBottom at 120px and a
                    // 30px label, the label is placed at y = 90.
                    valueLabelPlaceable.place(
                        x = (barWidth - valueLabelPlaceable.width) / 2,
                        y = valueLayoutInfo.value.labelBottom.roundToPx() -
                                valueLabelPlaceable.height
                    )
                }
            }
        }
    }

    Layout(
        content = {
            LayoutWithId(ValueLabelLayoutId) { valueLabel(indexedValue.value) }
            LayoutWithId(ValueBarLayoutId) { valueBar(indexedValue.value) }
        },
        modifier = modifier,
        measurePolicy = policy
    )
}

@Composable
private fun Modifier.drawChartGridLines(layoutInfo: BarChartLayoutInfo): Modifier {
    val lineColor = UiTheme.colors.line
    // The drawing lambda is rebuilt only when layoutInfo or the theme's line colour changes. It
    // reads gridLineTop, gridLineSpacing and gridLineCount each time it draws, so it picks up
    // figures written during measuring.
    val onDraw: DrawScope.() -> Unit = remember(layoutInfo, lineColor) {
        {
            // Draws gridLineCount + 1 lines, each 1dp thick, across the full drawn width, with
            // line i lying i spacings below gridLineTop. The Y labels count the other way, upward
            // from gridLineBottom.
            for (index in 0..layoutInfo.gridLineCount) {
                val y = layoutInfo.gridLineTop + layoutInfo.gridLineSpacing * index
                drawLine(
                    color = lineColor,
                    start = Offset(0f, y.toPx()),
                    end = Offset(size.width, y.toPx()),
                    strokeWidth = 1.dp.toPx()
                )
            }
        }
    }
    // drawBehind puts the lines under the bars and labels.
    return drawBehind(onDraw)
}

@Preview
@Composable
private fun BarChartPreview() {
    UiTheme {

    }
}
