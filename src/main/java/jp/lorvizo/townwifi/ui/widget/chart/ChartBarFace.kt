/*
 * Defines how each chart bar is painted: either as a solid colour or as a background colour
 * crossed by diagonal stripes. Callers apply drawFace to a bar's Modifier. For Stripe, drawFace
 * paints the background first and then draws lines over it. Those lines come from
 * generateStripeLines, which works them out from the current draw size and strokeWidth.
 */
package jp.lorvizo.townwifi.ui.widget.chart

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.sqrt

/**
 * [BarChart] において各バーにどのような色が塗られるかを表現し、その他の描画情報を提供します。
 *
 * バーを塗る形式として単色塗り及び縞と単色の背景のストライプ形式がサポートされます。
 *
 * 特に [Stripe] は右斜め下 45 度を向いた線でバーが塗られ、全体の周期は正方形になります。
 * 更に線と線の間の背景は線の描画領域と同じサイズになるのでバーは常に可能な範囲で 2 等分されることになります。
 */
sealed class ChartBarFace {
    /**
     * レシーバのバー塗りかたに従い描画を反映した [Modifier] を返します。
     *
     * @return グラフィック描画を含めた受け取ったのと同じプロパティの Modifier。
     */
    abstract fun Modifier.drawFace(): Modifier

    /**
     * 受け取った [Modifier] に [color] の単色の描画を適用した [Modifier] を返します。
     *
     * @param color バーを塗るのに用いられる Color。
     */
    data class Fill(val color: Color) : ChartBarFace() {
        override fun Modifier.drawFace(): Modifier = background(color)
    }

    /**
     * 縞状のストライプでグラフィックを描画します。
     *
     * @param backgroundColor 縞と縞の間の背景色。
     * @param stripeColor 縞の Color。
     * @param strokeWidth 縞の太さ(dp)。
     *                    縞は右斜め下 45 度の向きに伸びるので、実際の縞の太さは指定した数値の sqrt(2) 倍 になります。
     */
    data class Stripe(val backgroundColor: Color, val stripeColor: Color, val strokeWidth: Dp = 8.dp / sqrt(2f)) : ChartBarFace() {
        override fun Modifier.drawFace(): Modifier {
            // The background is applied first, so the stripes drawn in onDrawBehind sit on top of
            // it but still behind the bar's content.
            return with(background(backgroundColor)) {
                drawWithCache {
                    // The lines are built in the cache block, so they are worked out again only
                    // when the cache is rebuilt, for example when the size changes, and not on
                    // every draw.
                    val lines = generateStripeLines(this)
                    val strokePx = strokeWidth.toPx()
                    onDrawBehind {
                        lines.forEach { (start, end) ->
                            drawLine(stripeColor, start, end, strokePx)
                        }
                    }
                }
            }
        }

        private fun generateStripeLines(cacheDrawScope: CacheDrawScope): List<Pair<Offset, Offset>> {
            val stripeWidth = with(cacheDrawScope) { strokeWidth.toPx() }
            val stripeWidthDiagonal = stripeWidth * sqrt(2f)

            // The sequence starts from a zero-length pair at the bottom-left corner. It stops
            // after the first pair whose end has gone above the top edge, and that pair is still
            // included in the list.
            return generateSequence(Offset(0f, cacheDrawScope.size.height).let { Pair(it, it) }) { (start, end) ->
                if (end.y < 0f) null
                else {
                    // Each start point climbs the left edge by twice the diagonal width. Once it
                    // reaches y = 0, the part of the step it could not climb moves it right along
                    // the top edge instead.
                    val nextStartY = (start.y - (stripeWidthDiagonal * 2f)).coerceAtLeast(0f)
                    val nextStart = with(start) { Offset(x + ((stripeWidthDiagonal * 2f) - (y - nextStartY)), nextStartY) }
                    // Each end point moves right along the bottom edge and then up the right edge,
                    // by the same step length. This keeps every start–end pair on a 45-degree
                    // line.
                    val nextEndX = (end.x + (stripeWidthDiagonal * 2f)).coerceAtMost(cacheDrawScope.size.width)
                    val nextEnd = with(end) { Offset(nextEndX, y - ((stripeWidthDiagonal * 2f) - (nextEndX - x))) }
                    Pair(nextStart, nextEnd)
                }
            }.map { (start, end) ->
                val offset = Offset(stripeWidthDiagonal / 2f, stripeWidthDiagonal / 2f)
                // Pushing both ends outward by half the diagonal width stops the stroke ends from
                // leaving unpainted gaps at the corners. For example, with a stroke of 10 px each
                // end moves out by about 7.07 px in x and y.
                Pair(start - offset, end + offset)
            }.toList()
        }
    }
}
