/*
 * Defines the bullet styles for a list: each style holds spacing, padding and icon-size settings,
 * and a composable call returns a DrawScope lambda that paints one item's bullet. The lambda takes
 * the item index, whether the item is the last one, and the bullet area's size. Step and Number
 * draw an icon chosen by index, shifted down by the icon size's top padding. Step also joins items
 * with a vertical line. Dot draws one dot tinted with the current content color.
 */
package jp.lorvizo.townwifi.ui.widgets

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.icons.Dot
import jp.lorvizo.townwifi.ui.widgets.icons.FigmaIcons
import jp.lorvizo.townwifi.ui.widgets.icons.numberOf

/**
 * 箇条書きに表示するアイコンのスタイルを定義する。
 */
sealed class FigmaBulletStyle(
    val itemSpacing: Dp = 0.dp,
    val itemPadding: PaddingValues = PaddingValues(0.dp),
    val iconSpacing: Dp = 0.dp,
    val iconSize: FigmaBulletIconSize = FigmaBulletIconSize.LineHeight,
) {

    /**
     * Called during composition, because implementations read the theme and composition locals.
     * The returned lambda runs later in a DrawScope, once per item.
     */
    @Composable
    internal abstract fun getNumberDrawer(): DrawScope.(index: Int, isLast: Boolean, bulletSize: Size) -> Unit

    data object Step : FigmaBulletStyle(
        itemPadding = PaddingValues(vertical = 8.dp),
        iconSpacing = 16.dp,
        iconSize = FigmaBulletIconSize.Scaled(size = 24.sp)
    ) {
        @Composable
        override fun getNumberDrawer(): DrawScope.(index: Int, isLast: Boolean, bulletSize: Size) -> Unit {
            val bulletIconSize = iconSize.toDp()
            val iconPadding = iconSize.calculateTopPadding()
            val lineColor = UiTheme.colors.line
            val lineWidth = 4.dp
            // With 8dp bottom padding this is iconPadding + bulletIconSize + 4dp + 2dp. The extra
            // 2dp is half the stroke, so the round cap's visible top sits 4dp below the icon.
            val lineStart = iconPadding +
                    bulletIconSize +
                    itemPadding.calculateBottomPadding().div(2) +
                    (lineWidth / 2)
            // Added to bulletSize.height: 8 + iconPadding + 4 - 2 = iconPadding + 10dp, so the
            // line runs past this bullet area. Subtracting half the stroke keeps the round cap
            // inside that end point.
            val lineEnd = itemPadding.calculateBottomPadding() +
                    iconPadding +
                    itemPadding.calculateTopPadding().div(2) -
                    lineWidth / 2

            // The keys cover the captured values that can change, so the lambda is rebuilt only
            // when the line color or the icon metrics change.
            return remember(iconPadding, bulletIconSize, lineColor, lineStart, lineEnd) {
                { index, isLast, bulletSize ->
                    val iconPaddingPx = iconPadding.toPx()
                    // Only the icon is translated, so the line's y values include iconPadding on
                    // their own.
                    translate(top = iconPaddingPx) {
                        with(FigmaIcons.Bullet.numberOf(index)) {
                            // Scales the icon uniformly so its width equals bulletIconSize. For
                            // example, a 24px-wide icon at 48px gets scale 2. The origin pivot
                            // keeps the top-left corner fixed.
                            scale(scale = bulletIconSize.toPx() / intrinsicSize.width, pivot = Offset.Zero) {
                                draw()
                            }
                        }
                    }

                    // The last item gets no line below it.
                    if (!isLast) {
                        // The line is centered horizontally in the bullet area.
                        drawLine(
                            lineColor,
                            start = Offset(x = bulletSize.width / 2f, y = lineStart.toPx()),
                            end = Offset(
                                x = bulletSize.width / 2f,
                                y = bulletSize.height + lineEnd.toPx(),
                            ),
                            strokeWidth = lineWidth.toPx(),
                            cap = StrokeCap.Round
                        )
                    }
                }
            }
        }
    }

    /**
     * Draws the same way as Step but with no line, so isLast and bulletSize are ignored.
     */
    data object Number : FigmaBulletStyle(
        itemSpacing = 8.dp,
        iconSpacing = 4.dp,
        iconSize = FigmaBulletIconSize.Scaled(size = 16.sp),
    ) {
        @Composable
        override fun getNumberDrawer(): DrawScope.(index: Int, isLast: Boolean, bulletSize: Size) -> Unit {
            val size = iconSize.toDp()
            val padding = iconSize.calculateTopPadding()
            return remember(padding, size) {
                { index, _, _ ->
                    translate(top = padding.toPx()) {
                        with(FigmaIcons.Bullet.numberOf(index)) {
                            scale(scale = size.toPx() / intrinsicSize.width, pivot = Offset.Zero) {
                                draw()
                            }
                        }
                    }
                }
            }
        }
    }

    open class Dot(
        itemSpacing: Dp
    ) : FigmaBulletStyle(itemSpacing = itemSpacing) {
        @Composable
        override fun getNumberDrawer(): DrawScope.(index: Int, isLast: Boolean, bulletSize: Size) -> Unit {
            // Composition locals are read here because the draw lambda cannot read them.
            val color = LocalContentColor.current
            val icon = FigmaIcons.Bullet.Dot
            val size = iconSize.toDp()
            // This lambda is not remembered and has no translation, so the dot starts at the
            // bullet area's top edge.
            return { _, _, _ ->
                with(icon) {
                    scale(scale = size.toPx() / intrinsicSize.width, pivot = Offset.Zero) {
                        draw(color)
                    }
                }
            }
        }

        /**
         * Lets Dot itself serve as a style with zero item spacing.
         */
        companion object : Dot(itemSpacing = 0.dp)
    }
}
