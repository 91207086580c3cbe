/*
 * Paints a two-color background. The whole area is filled with the secondary color, then the path
 * is drawn in the triangle color after the origin is moved to (halfWidth, height) and scaled from
 * that point.
 */
package jp.lorvizo.townwifi.ui.widgets.dialogs

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class SpecialBackgroundDrawer(
    private val secondaryColor: Color,
    private val halfWidth: Float,
    private val height: Float,
    private val scaleX: Float,
    private val scaleY: Float,
    private val path: Path,
    private val triangleColor: Color,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawRect(color = secondaryColor)

        scope.drawContext.apply {
            // The size is captured here so it can be written back after the restore.
            val size = size
            // This save and the matching restore limit the translate and scale to the path draw.
            canvas.save()

            transform.apply {
                translate(left = halfWidth, top = height)
                scale(scaleX = scaleX, scaleY = scaleY, pivot = Offset.Zero)
            }

            scope.drawPath(
                path = path,
                color = triangleColor,
            )

            canvas.restore()
            this.size = size
        }
    }
}
