/*
 * Publishes the bullet icons on FigmaIcons.Bullet, where Dot always returns the shared DotIcon and
 * numberOf wraps its value in a new NumberIcon on each call, and previews the bullet-related
 * icons. The preview renders every icon twice, once by running the icon's own draw code on a
 * Canvas, scaled to pixels and centred in a 24dp cell, and once through its imageVector in an
 * Image, so the two renderings sit side by side.
 */
package jp.lorvizo.townwifi.ui.widgets.icons

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/** 黒丸。 */
public val FigmaIcons.Bullet.Dot: FigmaIcon.Drawable
    get() = DotIcon

/** 番号アイコン。 */
public fun FigmaIcons.Bullet.numberOf(value: Int): FigmaIcon.Drawable = NumberIcon(value)

@Preview
@Composable
private fun BulletPreview() {
    // Read here because a CompositionLocal can't be read inside the Canvas draw lambda, which
    // isn't composable.
    val density = LocalDensity.current.density
    // 上段に数字 0..9、下段に番号丸・番号 10・黒丸を載せる。
    // 各グループを Canvas での直接描画と Image (ImageVector) の 2 行で並べる
    val digits = listOf(
        DigitIcon.Zero, DigitIcon.One, DigitIcon.Two, DigitIcon.Three, DigitIcon.Four,
        DigitIcon.Five, DigitIcon.Six, DigitIcon.Seven, DigitIcon.Eight, DigitIcon.Nine,
    )
    // The explicit type argument makes the list's element type FigmaIcon.Drawable.
    val symbols = listOf<FigmaIcon.Drawable>(
        NumberCircleIcon,
        NumberIcon(10),
        DotIcon,
    )
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each group yields two rows, Canvas first and then Image, so four rows in all.
        listOf(digits, symbols).forEach { row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                row.forEach { icon ->
                    Canvas(Modifier.size(24.dp)) {
                        with(icon) {
                            val center = Offset.Zero
                            val transform = drawContext.transform
                            val saveSize = drawContext.size
                            // Saved before any transform so that the restore below puts the canvas
                            // matrix back as it was.
                            drawContext.canvas.save()
                            // Scaling by density about the origin maps the icon's dp coordinates
                            // onto pixels.
                            transform.scale(density, density, center)
                            // 24dp セルの中央にアイコン固有サイズで配置する
                            val dx = (24f - intrinsicSize.width) / 2f
                            val dy = (24f - intrinsicSize.height) / 2f
                            // For DotIcon, intrinsicSize 21 by 21 gives dx = dy = (24 - 21) / 2 =
                            // 1.5.
                            transform.translate(dx, dy)
                            draw()
                            transform.translate(-dx, -dy)
                            drawContext.canvas.restore()
                            // Puts back the size read before drawing.
                            drawContext.size = saveSize
                        }
                    }
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The same icons again, drawn from imageVector in cells of the same 24dp size.
                row.forEach { icon ->
                    Image(
                        imageVector = icon.imageVector,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )
                }
            }
        }
    }
}
