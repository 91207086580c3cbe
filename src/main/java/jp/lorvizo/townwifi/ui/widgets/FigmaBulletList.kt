/*
 * Draws a vertical list in which each child composable sits beside a bullet or number painted on
 * the canvas behind it. The string overload wraps each value in Text and delegates to the slot
 * overload. The slot overload provides the text style and color to the children and stacks them
 * with a custom measure policy. During placement it records each item's bullet rectangle in shared
 * state, and the draw-behind lambda later reads those rectangles to paint the style's number
 * drawer, so bullets appear only after a placement pass has filled the state.
 */
package jp.lorvizo.townwifi.ui.widgets

import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.toSize
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.LocalTextStyle
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import kotlin.math.max

/**
 * 箇条書きリスト
 *
 * @param values each text contents
 * @param numberOf returns the number drawn for each 0 based index
 * @param textStyle item text style
 * @param color content color
 */
@Composable
fun FigmaBulletList(
    values: List<String>,
    modifier: Modifier = Modifier,
    style: FigmaBulletStyle = FigmaBulletStyle.Dot,
    numberOf: (Int) -> (Int) = { it + 1 },
    textStyle: TextStyle = LocalTextStyle.current,
    color: Color = LocalContentColor.current,
) {
    // Delegates to the slot overload and forwards every styling argument unchanged.
    FigmaBulletList(
        modifier = modifier,
        style = style,
        numberOf = numberOf,
        textStyle = textStyle,
        color = color,
    ) {
        // Each string becomes exactly one child, so each string gets one bullet area and one
        // number.
        values.forEach { Text(it) }
    }
}

@Composable
fun FigmaBulletList(
    modifier: Modifier = Modifier,
    style: FigmaBulletStyle = FigmaBulletStyle.Dot,
    numberOf: (Int) -> (Int) = { it + 1 },
    textStyle: TextStyle = LocalTextStyle.current,
    color: Color = LocalContentColor.current,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalTextStyle provides textStyle,
        LocalContentColor provides color,
    ) {
        // Bullet areas of the items, filled in during placement and drawn behind the content
        val itemAreas = remember { mutableStateOf(listOf<IntRect>()) }
        // The drawer receives the draw scope, the number, a last-item flag and the size of the
        // bullet area.
        val numberDrawer = style.getNumberDrawer()
        val iconSizeDp = style.iconSize.toDp()
        // Remembered per numberOf and numberDrawer; itemAreas is read inside the lambda at draw
        // time, so a new placement triggers a redraw without rebuilding the lambda.
        val numberDrawBehind: DrawScope.() -> Unit = remember(numberOf, numberDrawer) {
            {
                itemAreas.value.forEachIndexed { index, intRect ->
                    val number = numberOf(index)
                    // Moves the origin to the bullet area's top-left corner, so the drawer paints
                    // in local coordinates within an icon-wide, item-tall box.
                    translate(intRect.left.toFloat(), intRect.top.toFloat()) {
                        numberDrawer(
                            this,
                            number,
                            index == itemAreas.value.lastIndex,
                            intRect.size.toSize(),
                        )
                    }
                }
            }
        }
        Layout(
            content = content,
            modifier = modifier
                .drawBehind(numberDrawBehind),
            measurePolicy = object : MeasurePolicy {
                override fun MeasureScope.measure(
                    measurables: List<Measurable>,
                    constraints: Constraints
                ): MeasureResult {
                    // Pixel values are recomputed on every measure pass from the current density
                    // and layout direction.
                    val iconSize = iconSizeDp.roundToPx()
                    val itemPaddingStart = style.itemPadding.calculateStartPadding(layoutDirection)
                        .roundToPx()
                    val itemPaddingEnd = style.itemPadding.calculateEndPadding(layoutDirection)
                        .roundToPx()
                    val itemPaddingTop = style.itemPadding.calculateTopPadding().roundToPx()
                    val itemPaddingBottom = style.itemPadding.calculateBottomPadding().roundToPx()
                    val itemSpacing = style.itemSpacing.roundToPx()
                    // Items are stacked vertically, each shifted right to leave room for its bullet
                    val contentOffsetH = itemPaddingStart + iconSize + style.iconSpacing.roundToPx()
                    // Example: maxWidth 300, start padding 8, icon 16, icon spacing 8 and end
                    // padding 8 give contentOffsetH 32 and a child maxWidth of 260. The child
                    // maxWidth is clamped at 0 when the parent is narrower than that. minHeight
                    // makes every item at least icon-tall, within the parent's limits.
                    val contentConstraints = constraints.copy(
                        minWidth = 0,
                        maxWidth = if (constraints.hasBoundedWidth) {
                            max(0, constraints.maxWidth - (contentOffsetH + itemPaddingEnd))
                        } else {
                            Constraints.Infinity
                        },
                        minHeight = constraints.constrainHeight(iconSize),
                        maxHeight = constraints.maxHeight,
                    )
                    val placeLists = measurables.map { it.measure(contentConstraints) }
                    // Width of the widest item, or 0 when there are no children.
                    val contentW = placeLists.maxOfOrNull { it.width } ?: 0
                    // Example: three 20px items, spacing 4 and vertical padding 2+2 give 60 + 8 +
                    // 12 = 80. The width is the content offset plus the widest item.
                    return layout(
                        width = constraints.constrainWidth(contentOffsetH + contentW),
                        height = constraints.constrainHeight(
                            placeLists.sumOf { it.height } +
                                    max(0, placeLists.size - 1) * itemSpacing +
                                    (itemPaddingTop + itemPaddingBottom) * placeLists.size
                        ),
                    ) {
                        // Each rectangle spans the icon column horizontally and the item's own
                        // height vertically, excluding its padding.
                        val areas = mutableListOf<IntRect>()
                        var y = 0
                        placeLists.forEach { placeable ->
                            val top = y + itemPaddingTop
                            val bottom = top + placeable.height
                            areas += IntRect(
                                left = itemPaddingStart,
                                top = top,
                                right = itemPaddingStart + iconSize,
                                bottom = bottom,
                            )
                            placeable.place(contentOffsetH, top)
                            // Spacing is added after every item, including the last. It does not
                            // change the size because the height counts only size-1 gaps.
                            y = top + placeable.height + itemPaddingBottom + itemSpacing
                        }
                        // Writing the new list to state invalidates the draw-behind lambda so the
                        // bullets follow the new positions.
                        itemAreas.value = areas
                    }
                }
            },
        )
    }
}

/**
 * The preview renders only the theme wrapper and contains no list.
 */
@Preview(showSystemUi = true)
@Composable
private fun FigmaBulletListPreview() {
    UiTheme {
    }
}
