/*
 * Shows a full-width modal dialog where the user picks an hour and a minute on two scrolling
 * wheels, then confirms or cancels. Each wheel is a lazy column with Int.MAX_VALUE rows that
 * starts near the middle index, so it seems to loop both ways. A row's value is its index modulo
 * the range, plus minValue. Each wheel writes its value into dialog state when scrolling stops,
 * and OK passes both values to onTimeChange. A custom snap fling centres the nearest row between
 * two lines, and a gradient mask fades the rows outside that band.
 */
package jp.lorvizo.townwifi.ui.widget.dialog

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.snapping.SnapFlingBehavior
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.SecondaryButton
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.flow.filter

@Composable
fun TimePickerDialog(
    hour: Int,
    minute: Int,
    onTimeChange: (Int, Int) -> Unit,
    onCancel: () -> Unit,
) = Dialog(
    onDismissRequest = onCancel,
    properties = DialogProperties(usePlatformDefaultWidth = false),
) {
    // remember has no keys, so hour and minute only seed these states; if the caller later passes
    // different values, the selection is not reset.
    val currentHourState = remember { mutableIntStateOf(hour) }
    val currentMinuteState = remember { mutableIntStateOf(minute) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(UiTheme.colors.fieldWhite),
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            val hourFormat = stringResource(R.string.time_picker_dialog_hour_format)
            // initialValue reaches NumberWheel only as the lazy list's initial index, so after the
            // first composition, changes to this state do not move the wheel.
            NumberWheel(
                initialValue = currentHourState.intValue,
                minValue = 0,
                maxValue = 23,
                format = { hourFormat.format(it) },
                onValueChange = { currentHourState.intValue = it },
            )
            Spacer(modifier = Modifier.width(8.dp))
            val minuteFormat = stringResource(R.string.time_picker_dialog_minute_format)
            NumberWheel(
                initialValue = currentMinuteState.intValue,
                minValue = 0,
                maxValue = 59,
                format = { minuteFormat.format(it) },
                onValueChange = { currentMinuteState.intValue = it },
            )
        }
        // Both children must carry the layout ids "Cancel" and "OK", because
        // TimePickerActionLayout looks them up with getValue, which throws if one is missing.
        TimePickerActionLayout {
            SecondaryButton(
                onClick = onCancel,
                modifier = Modifier.layoutId("Cancel"),
            ) {
                Text(text = stringResource(R.string.common_cancel))
            }
            // This reports the values the wheels last committed when their scroll stopped. The
            // dialog does not close itself, so the caller must stop showing it.
            PrimaryButton(
                onClick = {
                    onTimeChange(currentHourState.intValue, currentMinuteState.intValue)
                },
                modifier = Modifier.layoutId("OK"),
            ) {
                Text(text = stringResource(R.string.common_ok))
            }
        }
    }
}

@Composable
private fun TimePickerActionLayout(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) = Layout(
    content = content,
    modifier = modifier,
) { measurables, constraints ->
    val loosenConstraints = constraints.copy(minWidth = 0, minHeight = 0)
    // If two children share a layoutId, associateBy keeps only the last one.
    val buttonMeasurables = measurables.associateBy { it.layoutId }
    val cancelButtonPlaceable = buttonMeasurables.getValue("Cancel")
        .measure(loosenConstraints)
    val okButtonPlaceable = buttonMeasurables.getValue("OK")
        .measure(loosenConstraints)
    // Both slots get the wider button's width. For example, buttons of 100 and 80 px with 16dp =
    // 40 px give 240 px, and OK is placed at 240 - 80 = 160.
    val maxButtonWidth = max(cancelButtonPlaceable.width, okButtonPlaceable.width)
    val dialogWidth = maxButtonWidth * 2
    val dialogHeight = max(
        cancelButtonPlaceable.height,
        okButtonPlaceable.height
    )
    // Capping at maxWidth keeps the row inside the space the Column offers.
    val minParentWidth = (dialogWidth + 16.dp.roundToPx()).coerceAtMost(constraints.maxWidth)

    layout(minParentWidth, dialogHeight) {
        cancelButtonPlaceable.place(0, 0)
        // OK is right-aligned and Cancel sits at the left edge, so any spare width ends up between
        // them.
        okButtonPlaceable.place(minParentWidth - okButtonPlaceable.width, 0)
    }
}

/**
 * The wheel's width and row height come from one sample row measured before the list is composed.
 * The list is then measured to exactly that width and the computed wheel height.
 */
@Composable
private fun NumberWheel(
    initialValue: Int,
    minValue: Int,
    maxValue: Int,
    format: (Int) -> String,
    onValueChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
) = SubcomposeLayout(modifier) { constraints ->
    val loosenConstraints = constraints.copy(minHeight = 0, minWidth = 0)
    // The sample is formatted from maxValue, on the assumption that this is the widest label.
    val valueSlotMeasurables = subcompose("Item") {
        // measure the max width item to determine the column's width.
        val maxValueString = format(maxValue)
        NumberWheelItem(maxValueString)
    }
    val valueSlotPlaceable = valueSlotMeasurables.first()
        .measure(loosenConstraints)
    val itemHeight = valueSlotPlaceable.height
    val itemWidth = valueSlotPlaceable.width

    val paddingPx = NumberWheelVerticalPadding.roundToPx()
    // Example: rows 120 px tall and 16dp = 40 px give 3 * 120 + 40 = 400 px, and toStartPaddingPx
    // = (400 - 120) / 2 = 140.
    val realItemSize = (itemHeight * VisibleItemCount) + paddingPx
    // distance from the top of the wheel to the centered item slot.
    val toStartPaddingPx = (realItemSize - itemHeight) / 2

    val listSlotId = "List"
    val listSlotMeasurables = subcompose(listSlotId) {
        // This is the number of distinct values: 24 for hours and 60 for minutes.
        val itemSize = maxValue - minValue + 1
        // Subtracting NumberWheelIndexZero % itemSize gives a multiple of itemSize, so index %
        // itemSize equals initialValue - minValue. For hour 13: 1073741823 % 24 = 15, and
        // 1073741823 - 15 + 13 = 1073741821, which is 13 mod 24.
        val listState = rememberLazyListState(
            initialFirstVisibleItemIndex =
                NumberWheelIndexZero - (NumberWheelIndexZero % itemSize) +
                        (initialValue - minValue),
        )
        val snapFlingBehavior = rememberNumberWheelSnapFlingBehavior(listState)
        // snapshotFlow emits the current value first, so onValueChange also fires once at start
        // with the initial value. After that it fires each time a scroll or fling settles.
        LaunchedEffect(Unit) {
            snapshotFlow { listState.isScrollInProgress }
                .filter { !it }
                .collect {
                    // firstVisibleItemIndex is the centred row, because the top content padding
                    // pushes the first visible item down into the band between the lines.
                    onValueChange(listState.firstVisibleItemIndex % itemSize + minValue)
                }
        }
        /*
         * The content padding puts the first visible item into the slot between the border lines.
         */
        LazyColumn(
            flingBehavior = snapFlingBehavior,
            contentPadding = PaddingValues(vertical = toStartPaddingPx.toDp()),
            state =  listState,
            modifier = Modifier
                .width(itemWidth.toDp())
                .height((itemHeight * VisibleItemCount).toDp())
                .drawNumberWheelEffect(
                    lineColor = UiTheme.colors.forestGreen,
                    topBorderY = toStartPaddingPx.toFloat(),
                    bottomBorderY = (realItemSize - toStartPaddingPx).toFloat(),
                ),
        ) {
            // The huge count lets the user scroll about a billion rows either way before reaching
            // an end. Keys are indices, so every key is unique.
            items(
                count = NumberWheelIndexMax,
                key = { it },
            ) { index ->
                val item = format(index % itemSize + minValue)
                NumberWheelItem(item)
            }
        }
    }
    // Fixed constraints force the list to itemWidth by realItemSize, whatever size its own
    // modifiers ask for.
    val listSlotPlaceable = listSlotMeasurables[0]
        .measure(Constraints.fixed(itemWidth, realItemSize))

    layout(itemWidth, realItemSize) {
        // This offset is zero when the list fills realItemSize, and it centres the list otherwise.
        val listWheelYPosition = (realItemSize - listSlotPlaceable.height) / 2
        listSlotPlaceable.place(0, listWheelYPosition)
    }
}

/**
 * Offscreen compositing makes the DstIn mask below act only on this layer's pixels, not on the
 * dialog behind it.
 */
private fun Modifier.drawNumberWheelEffect(
    lineColor: Color,
    topBorderY: Float,
    bottomBorderY: Float,
) = graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
    .drawWithContent {
        // Content and lines are drawn before the mask, so the mask fades both.
        drawContent()
        drawHorizontalLine(lineColor, y = topBorderY)
        drawHorizontalLine(lineColor, y = bottomBorderY)

        // These are gradient stop fractions. With the numbers above they are 140 / 400 = 0.35 and
        // 260 / 400 = 0.65.
        val topBorderYPercentage = topBorderY / size.height
        val bottomBorderYPercentage = bottomBorderY / size.height

        // DstIn keeps what is already drawn, scaled by the brush's alpha. The band between the
        // borders stays opaque. Each border drops to 0.7 alpha, which then fades to nothing at the
        // top and bottom edges.
        drawRect(
            brush = Brush.verticalGradient(
                colorStops = arrayOf(
                    0.0f to Color.Transparent,
                    topBorderYPercentage to Color.Black.copy(alpha = 0.7f),
                    topBorderYPercentage to Color.Black,
                    bottomBorderYPercentage to Color.Black,
                    bottomBorderYPercentage to Color.Black.copy(alpha = 0.7f),
                    1.0f to Color.Transparent,
                ),
            ),
            blendMode = BlendMode.DstIn,
        )
    }

/**
 * The line spans the full layer width with a 2dp stroke centred on y.
 */
private fun DrawScope.drawHorizontalLine(color: Color, y: Float) {
    drawLine(
        color = color,
        start = Offset(0f, y),
        end = Offset(size.width, y),
        strokeWidth = 2.dp.toPx(),
    )
}

/**
 * Remembers a [SnapFlingBehavior] that snaps the item closest to the center of the list.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun rememberNumberWheelSnapFlingBehavior(
    lazyListState: LazyListState,
): FlingBehavior {
    // The spline decay depends on screen density, so it is remembered and used as a key below.
    val decayAnimationSpec = rememberSplineBasedDecay<Float>()
    return remember(
        lazyListState,
        decayAnimationSpec,
    ) {
        // The stiffness-400 spring animates the final correction onto the centred row.
        SnapFlingBehavior(
            snapLayoutInfoProvider = SnapLayoutInfoProvider(
                lazyListState = lazyListState,
                decayAnimationSpec = decayAnimationSpec,
            ),
            decayAnimationSpec = decayAnimationSpec,
            snapAnimationSpec = spring(stiffness = 400f),
        )
    }
}

/**
 * Snap positions are worked out from the list's live layoutInfo on each fling, so no state is
 * cached here.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun SnapLayoutInfoProvider(
    lazyListState: LazyListState,
    decayAnimationSpec: DecayAnimationSpec<Float>,
) = object : SnapLayoutInfoProvider {
    // The approach distance is the whole natural decay distance for the fling velocity;
    // decayOffset is ignored. calculateSnapOffset then fixes the final position.
    override fun calculateApproachOffset(velocity: Float, decayOffset: Float): Float =
        decayAnimationSpec.calculateTargetValue(
            initialValue = 0f,
            initialVelocity = velocity,
        )

    // Checks every visible item and returns the signed scroll distance that would centre the
    // nearest one, whatever the velocity.
    override fun calculateSnapOffset(velocity: Float): Float {
        // Example: with a 400 px viewport and a 120 px item, the desired offset is 140. An item at
        // offset 150 gives +10, so the list scrolls 10 px forward.
        fun calculateDistanceToDesiredSnapPosition(
            containerSize: Int,
            itemSize: Int,
            itemOffset: Int,
        ): Float {
            val containerHalf = containerSize / 2f
            val itemHalf = itemSize / 2f

            val desiredDistance = containerHalf - itemHalf
            val itemCurrentPosition = itemOffset.toFloat()

            return itemCurrentPosition - desiredDistance
        }

        val layoutInfo = lazyListState.layoutInfo

        var minDistance = Float.POSITIVE_INFINITY
        for (item in layoutInfo.visibleItemsInfo) {
            val distance = calculateDistanceToDesiredSnapPosition(
                layoutInfo.viewportSize.height,
                item.size,
                item.offset,
            )
            if (abs(distance) < abs(minDistance)) {
                minDistance = distance
            }
        }

        // With no visible items, minDistance stays infinite and this returns 0, so no snap
        // movement happens.
        return minDistance.takeIf { it.isFinite() } ?: 0f
    }
}

/**
 * The same composable measures the wheel's sample row and draws every list row, which keeps the
 * slot size and the row size equal.
 */
@Composable
internal fun NumberWheelItem(value: String, modifier: Modifier = Modifier) =
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .defaultMinSize(
                minWidth = 64.dp,
                minHeight = 48.dp,
            )
            .padding(16.dp),
    ) {
        // Labels are centred, so shorter labels than the measured sample still line up in the
        // column.
        Text(
            textAlign = TextAlign.Center,
            style = UiTheme.typography.body2,
            text = value,
        )
    }

/**
 * Sets how many rows the wheel shows at once. The middle one is the selected row.
 */
private const val VisibleItemCount = 3

/**
 * Extra height added to the wheel beyond three rows. It is split evenly above and below the centre
 * band.
 */
private val NumberWheelVerticalPadding = 16.dp

/**
 * Shows the dialog with 13:01 so the wheels can be checked in the IDE preview.
 */
@Preview
@Composable
private fun TimePickerDialogPreview() {
    UiTheme {
        TimePickerDialog(
            hour = 13,
            minute = 1,
            onTimeChange = { _, _ -> },
            onCancel = {},
        )
    }
}

/**
 * Used as the lazy list's item count, which makes the wheel effectively endless.
 */
private const val NumberWheelIndexMax = Int.MAX_VALUE

// NumberWheelIndexZero = NumberWheelIndexMax / 2 という設計だが、
// NumberWheelIndexMax= 2^31 - 1 であるため、NumberWheelIndexMax / 2 = 2^30 - 1 となり、
// NumberWheelIndexZeroは切り捨てで計算され
// NumberWheelIndexZero = 2^30 - 1 = 1073741823 となる
private const val NumberWheelIndexZero = NumberWheelIndexMax / 2
