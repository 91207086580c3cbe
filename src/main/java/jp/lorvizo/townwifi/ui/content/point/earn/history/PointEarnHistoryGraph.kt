/*
 * Draws a month's daily earned points as a bar graph, with horizontally scrollable bars on the
 * left and a column of point scale labels on the right. PointEarnHistoryGraph builds the graph
 * data and uses SubcomposeLayout to measure a dummy points label and a dummy bar first, so the
 * scale labels and the real bars share one baseline. The bars get whatever width the labels leave.
 * Inside the bars, every bar grows from zero together when new data arrives. Grid lines are drawn
 * behind the row, and an animated underline marks the selected day.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.history

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.PointEarnHistory
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

import kotlin.math.max

import org.joda.time.LocalDate
import org.joda.time.YearMonth

@Composable
fun PointEarnHistoryGraph(
    modifier: Modifier = Modifier,
    month: YearMonth? = null,
    today: LocalDate? = null,
    pointHistories: List<PointEarnHistory> = emptyList(),
    selectedDate: LocalDate? = null,
    onSelect: (LocalDate) -> Unit = {},
) {
    // The same data object feeds both the scale labels and the bars, so grid spacing and bar
    // heights agree.
    val data = rememberPointEarnHistoryGraphData(month, today, pointHistories)
    SubcomposeLayout(modifier) { constraints ->
        val width =
            if (constraints.hasBoundedWidth) constraints.maxWidth else constraints.minWidth

        // Measured in Dp because the height is reused as top padding for the scale labels and as
        // an offset for the bar baseline.
        val pointsLabelHeight =
            subcompose("PointsLabelDummy") {
                // 上部にはスケールラベルの一番上に表示されるポイントラベルが表示されるため、
                // 最初だけラベルを表示するダミーを用意して、ラベルの高さの分高さをずらして表示する
                PointEarnHistoryGraphBarPointsLabel()
            }.first()
                .measure(constraints)
                .height
                .toDp()

        val scaleLabels = subcompose("ScaleLabels") {
            PointEarnHistoryGraphScaleLabels(
                scale = data.lineScale,
                count = data.numberOfLines,
                modifier = Modifier
                    .padding(top = pointsLabelHeight)
                    .height(PointEarnHistoryGraphBarHeight),
            )
        }.first()
        // Min width and min height are relaxed so the labels take their natural width, up to the
        // full width; that width is then taken out of the bar area.
        val scaleLabelsPlaceable = scaleLabels
            .measure(
                constraints.copy(
                    minWidth = 0,
                    maxWidth = width,
                    minHeight = 0,
                ),
            )

        // Measured with unbounded Constraints so the dummy reports its own full height, which then
        // becomes the bars' minimum height.
        val barHeight = subcompose("BarDummy") {
            // ベースラインはラベルの高さ + バーの高さとし、ダミーのバーで全体の高さを測る
            PointEarnHistoryGraphBar(baseline = pointsLabelHeight + PointEarnHistoryGraphBarHeight)
        }.first()
            .measure(Constraints())
            .height

        // The bars get exactly the width the labels leave; max(0, …) keeps the constraint from
        // going negative when the labels alone are wider than the graph.
        val barsPlaceable = subcompose("Bars") {
            PointEarnHistoryGraphBars(
                baseline = pointsLabelHeight + PointEarnHistoryGraphBarHeight,
                data = data,
                selectedDate = selectedDate,
                onSelect = onSelect,
            )
        }.first().measure(
            Constraints(
                minWidth = max(0, width - scaleLabelsPlaceable.width),
                maxWidth = max(0, width - scaleLabelsPlaceable.width),
                minHeight = barHeight,
            ),
        )

        // The layout takes the taller of the two children so neither extends past it.
        val graphHeight = barHeight.coerceAtLeast(scaleLabelsPlaceable.height)
        layout(width, graphHeight) {
            barsPlaceable.place(0, 0)
            // The labels start where the bars end, both at the top; the labels' top padding lines
            // their first entry up with the top grid line.
            scaleLabelsPlaceable.place(barsPlaceable.width, 0)
        }
    }
}

@Composable
fun PointEarnHistoryGraphScaleLabels(
    scale: Int,
    count: Int,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        // Emits count + 1 labels from count * scale down to 0; for example count 4 with scale 500
        // gives 2,000, 1,500, 1,000, 500, 0, one per grid line.
        for (i in 0..count) {
            val point = (count - i) * scale
            // The "%,d" format uses the default locale's grouping separator.
            val scaleLabel = String.format("%,d", point)
            Text(
                text = scaleLabel,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .layout { measurable, _ ->
                        val placeable = measurable.measure(Constraints())
                        // Reports zero height and lifts the text by half its height, so each label
                        // is centred on its SpaceBetween position and the spacing stays even
                        // whatever the text height is.
                        layout(placeable.width, 0) {
                            placeable.place(
                                0,
                                -placeable.height / 2,
                            )
                        }
                    }
                    .defaultMinSize(minWidth = 48.dp),
                color = UiTheme.colors.textMedium,
                textAlign = TextAlign.Center,
                style = UiTheme.typography.caption,
            )
        }
    }
}

@Composable
private fun PointEarnHistoryGraphBars(
    baseline: Dp,
    data: PointEarnHistoryGraphData,
    selectedDate: LocalDate?,
    onSelect: (LocalDate) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keying by month discards the remembered animation, selection and scroll state whenever the
    // month changes.
    key(data.month) {
        // Starts false for each new data and flips to true after the first composition, so the
        // animated target jumps from 0 to crownedPoints and plays over 1200 ms.
        val isAnimated = rememberSaveable(data) { mutableStateOf(false) }
        LaunchedEffect(data) {
            isAnimated.value = true
        }

        val animatedCrownedPoints by animateIntAsState(
            if (isAnimated.value) data.crownedPoints else 0,
            tween(durationMillis = 1200),
            label = "PointEarnHistoryGraph",
        )

        val selectionOffsetAsState = animatePointEarnHistoryGraphSelectionOffsetAsState(data.month, selectedDate)

        // Modifier order matters here. The grid lines are drawn inside the 16dp start padding but
        // outside the 4dp padding, so they run 4dp past the bars on each side. The selection is
        // drawn inside both paddings, so its offset 0 lands on the first bar's left edge.
        Row(
            modifier
                // 初期表示では最新の日が見えるように右端までスクロールしておく
                .horizontalScroll(rememberScrollState(Int.MAX_VALUE))
                .padding(start = 16.dp)
                .drawPointEarnHistoryGraphLines(baseline, data.numberOfLines)
                .padding(horizontal = 4.dp)
                .then(selectionOffsetAsState.value?.let { Modifier.drawPointEarnHistoryGraphSelection(it) } ?: Modifier),
            horizontalArrangement = Arrangement.spacedBy(PointEarnHistoryGraphBarSpacing),
            verticalAlignment = Alignment.Top,
        ) {
            data.dailyPoints.forEach { (date, points) ->
                key(date) {
                    // Each bar is capped at the shared animated value, so all bars rise at the
                    // same rate and stop at their own heights. For example, at 300 a 500-point bar
                    // shows 300 while a 200-point bar shows 200. The crown appears only once the
                    // crowned bar reaches its full value.
                    val animatedPoints = points.coerceAtMost(animatedCrownedPoints)
                    PointEarnHistoryGraphBar(
                        baseline = baseline,
                        points = animatedPoints,
                        maxPoints = data.maxPoints,
                        crowned = date == data.crownedDate && animatedPoints == data.crownedPoints,
                        date = date,
                        today = date == data.today,
                        selected = date == selectedDate,
                        onSelect = { onSelect(date) },
                    )
                }
            }
        }
    }
}

/**
 * Returns a state holding null when no day is selected. Otherwise it holds the animated x offset
 * of the selected day's bar, with day 1 at index 0.
 */
@Composable
private fun animatePointEarnHistoryGraphSelectionOffsetAsState(
    month: YearMonth?,
    date: LocalDate?,
): State<Dp?> {
    // 選択日は月が変わると初期化し、その後は選択日の変更に追従する
    val selectionDay = remember(month) { mutableStateOf(date?.dayOfMonth) }
    // Keeps the remembered day in step with later date changes within the same month.
    LaunchedEffect(date) {
        selectionDay.value = date?.dayOfMonth
    }
    return selectionDay.value?.let { animatePointEarnHistoryGraphSelectionOffsetAsState(it - 1) }
        ?: remember { mutableStateOf(null) }
}

/**
 * The offset is one bar width plus one spacing per index, so day 3 sits at 2 × (width + spacing).
 */
@Composable
private fun animatePointEarnHistoryGraphSelectionOffsetAsState(index: Int) =
    animateDpAsState(
        (PointEarnHistoryGraphBarWidth + PointEarnHistoryGraphBarSpacing) * index,
        label = "PointEarnHistoryGraphSelectionOffset",
    )

@Composable
private fun Modifier.drawPointEarnHistoryGraphLines(
    baseline: Dp,
    count: Int,
    color: Color = UiTheme.colors.line,
) = drawBehind {
    val baselinePx = baseline.toPx()
    // The lines are evenly spaced up from the baseline. With count steps over the bar height,
    // count + 1 lines are drawn and the last one lies one full bar height above the baseline.
    val lineScaleHeightPx = PointEarnHistoryGraphBarHeight.toPx() / count

    repeat(count + 1) {
        val y = baselinePx - it * lineScaleHeightPx
        drawLine(color, start = Offset(0f, y), end = Offset(size.width, y))
    }
}

@Composable
private fun Modifier.drawPointEarnHistoryGraphSelection(
    offset: Dp,
    color: Color = UiTheme.colors.primary,
) = drawWithCache {
    // The geometry is computed once per cache pass, which drawWithCache reruns when the drawing
    // size changes, instead of on every frame.
    val heightPx = 2.dp.toPx()

    // Still reads the container's size here, before the local val size below shadows it.
    val topLeft = Offset(offset.toPx(), size.height - heightPx)
    // The underline is one bar wide and 2dp tall, and sits on the bottom edge of the row.
    val size = Size(PointEarnHistoryGraphBarWidth.toPx(), heightPx)
    val cornerRadius = CornerRadius(.5f)

    onDrawBehind {
        drawRoundRect(
            color,
            topLeft = topLeft,
            size = size,
            cornerRadius = cornerRadius,
        )
    }
}

/**
 * Renders the graph with all defaults, that is with no month, no date and an empty history list.
 */
@Preview
@Composable
private fun PointEarnHistoryGraphPreview() {
    UiTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
        ) {
            PointEarnHistoryGraph()
        }
    }
}
