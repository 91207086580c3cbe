/*
 * Draws one column of a points-earning history chart: a points label on top, a bar whose height
 * scales points against maxPoints, and a date label underneath. A custom layout finds the three
 * children by layoutId, gives each the fixed bar width, and places them around the baseline passed
 * in by the caller. Columns that share a baseline line up their bar bottoms. One click modifier is
 * attached to all three children, so a tap on any of them calls onSelect.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.history

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

/**
 * Tags the measure policy looks up. Each must be on exactly one child, because first throws
 * NoSuchElementException when nothing matches.
 */
private const val PointEarnHistoryGraphBarId = "bar"
private const val PointEarnHistoryGraphBarPointsLabelId = "pointsLabel"
private const val PointEarnHistoryGraphBarDateLabelId = "dateLabel"

/**
 * Public so callers can size the chart. A bar reaches the full height only when points equals
 * maxPoints.
 */
val PointEarnHistoryGraphBarWidth = 34.dp
val PointEarnHistoryGraphBarHeight = 160.dp
val PointEarnHistoryGraphBarSpacing = 16.dp

@Composable
fun PointEarnHistoryGraphBar(
    baseline: Dp,
    modifier: Modifier = Modifier,
    points: Int = 0,
    maxPoints: Int = 0,
    crowned: Boolean = false,
    date: LocalDate = LocalDate.now(),
    today: Boolean = false,
    selected: Boolean = false,
    onSelect: () -> Unit = {},
) {
    // The policy is kept until baseline changes. It ignores the incoming constraints and measures
    // every child at exactly the bar width.
    val measurePolicy = remember(baseline) {
        MeasurePolicy { measurables, _ ->
            val dimensionPx = PointEarnHistoryGraphBarWidth.roundToPx()
            val constraints = Constraints.fixedWidth(dimensionPx)

            val pointsLabel = measurables.first { it.layoutId == PointEarnHistoryGraphBarPointsLabelId }
                .measure(constraints)

            val bar = measurables.first { it.layoutId == PointEarnHistoryGraphBarId }
                .measure(constraints)

            val dateLabel = measurables.first { it.layoutId == PointEarnHistoryGraphBarDateLabelId }
                .measure(constraints)

            // Example at density 2 with a 160.dp baseline: baselineY is 320 px. A 100 px bar is
            // placed at y 220 and a 30 px points label at y 190. The total height is 320 plus the
            // date label's height.
            val baselineY = baseline.roundToPx()
            val width = dimensionPx
            val height = baselineY + dateLabel.height
            // The date label hangs below the baseline; the bar and the points label stack upward from it.
            layout(width, height) {
                dateLabel.place(0, baselineY)
                bar.place(0, baselineY - bar.height)
                pointsLabel.place(0, baselineY - bar.height - pointsLabel.height)
            }
        }
    }

    // Shared by all three children so the whole column reacts to taps. A null indication gives no
    // press feedback.
    val clickable = Modifier.clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onSelect,
    )
    Layout(
        content = {
            PointEarnHistoryGraphBarPointsLabel(Modifier.layoutId(PointEarnHistoryGraphBarPointsLabelId).then(clickable), points, crowned)

            Box(
                modifier = Modifier
                    .layoutId(PointEarnHistoryGraphBarId)
                    .height(PointEarnHistoryGraphBarHeight * points / maxPoints)
                    .then(clickable)
                    .clip(RoundedCornerShape(
                        topStart = 2.dp,
                        topEnd = 2.dp,
                    ))
                    .rotate(180f)
                    .background(rememberPointEarnGraphBarTile())
            )

            PointEarnHistoryGraphBarDateLabel(date, today, selected, Modifier.layoutId(PointEarnHistoryGraphBarDateLabelId).then(clickable))
        },
        measurePolicy = measurePolicy,
        modifier = modifier,
    )
}

@Composable
private fun PointEarnHistoryGraphBarDateLabel(
    date: LocalDate,
    today: Boolean,
    selected: Boolean,
    modifier: Modifier = Modifier,
) {
    // The padding counts toward the label's measured height, which is the part that hangs below
    // the baseline.
    Box(
        modifier = modifier.padding(
            top = 16.dp,
            bottom = 8.dp,
        ),
        contentAlignment = Alignment.Center,
    ) {
        // requiredWidth with IntrinsicSize.Max keeps the text at its full width even when it is
        // wider than the column. The centered Box then spreads the overflow evenly on both sides.
        Text(
            text = if (today) {
                // For today a fixed string replaces the date. Other days print month/day without
                // leading zeros, e.g. March 5 as "3/5".
                stringResource(R.string.point_earn_history_today)
            } else {
                DateTimeFormat.forPattern("M/d").print(date)
            },
            modifier = Modifier.requiredWidth(IntrinsicSize.Max),
            color = if (selected) UiTheme.colors.textHigh else UiTheme.colors.textMedium,
            textAlign = TextAlign.Center,
            style = if (selected) UiTheme.typography.captionBold else UiTheme.typography.caption,
        )
    }
}

@Composable
private fun rememberPointEarnGraphBarTile(): Brush {
    val context = LocalContext.current
    // The drawable is turned into a bitmap once per context. The !! throws if the resource cannot
    // be loaded. The image repeats in both directions to fill the bar.
    return remember(context) {
        val drawable = AppCompatResources.getDrawable(context, R.drawable.point_earn_history_graph_bar_tile)!!
        ShaderBrush(
            ImageShader(
                image = drawable.toBitmap().asImageBitmap(),
                tileModeX = TileMode.Repeated,
                tileModeY = TileMode.Repeated,
            )
        )
    }
}

/**
 * Shows the column with default values and the baseline set to the full bar height.
 */
@Preview(showBackground = true)
@Composable
private fun PointEarnHistoryGraphBarPreview() {
    UiTheme {
        PointEarnHistoryGraphBar(
            baseline = PointEarnHistoryGraphBarHeight,
            modifier = Modifier,
        )
    }
}
