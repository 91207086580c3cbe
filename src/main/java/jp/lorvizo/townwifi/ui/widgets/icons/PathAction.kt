/*
 * Models absolute path commands that can be drawn onto a Compose Path or turned into PathNode
 * entries. Drawing is chained: each addAction returns the resulting pen position, and the caller
 * passes it as the offset of the next action.
 */
package jp.lorvizo.townwifi.ui.widgets.icons

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.vector.PathNode

sealed interface PathAction {
  /**
   * Draws this command and returns the new current point; only the vertical and horizontal
   * variants read offset, to fill in their missing coordinate.
   */
  fun Path.addAction(offset: Offset = Offset.Zero): Offset

  fun toPathNode(): PathNode

  data class CubicTo(
    val cx1: Float,
    val cy1: Float,
    val cx2: Float,
    val cy2: Float,
    val x: Float,
    val y: Float,
  ) : PathAction {
    override fun Path.addAction(offset: Offset): Offset {
      cubicTo(
        cx1, cy1, cx2, cy2, x, y,
      )
      return Offset(x, y)
    }

    override fun toPathNode(): PathNode = PathNode.CurveTo(cx1, cy1, cx2, cy2, x, y)
  }

  data class MoveTo(
    val x: Float,
    val y: Float,
  ) : PathAction {

    override fun Path.addAction(offset: Offset): Offset {
      moveTo(x, y)
      return Offset(x, y)
    }

    override fun toPathNode(): PathNode = PathNode.MoveTo(x, y)
  }

  data class LineTo(
    val x: Float,
    val y: Float,
  ) : PathAction {

    override fun Path.addAction(offset: Offset): Offset {
      lineTo(x, y)
      return Offset(x, y)
    }

    override fun toPathNode(): PathNode = PathNode.LineTo(x, y)
  }

  data class VerticalTo(
    val y: Float
  ) : PathAction {
    override fun Path.addAction(offset: Offset): Offset {
      // Keeps the incoming x, e.g. offset (4, 2) with y = 9 draws to (4, 9).
      lineTo(offset.x, y)
      return Offset(offset.x, y)
    }

    override fun toPathNode(): PathNode = PathNode.VerticalTo(y)
  }

  data class HorizontalTo(
    val x: Float
  ) : PathAction {
    override fun Path.addAction(offset: Offset): Offset {
      lineTo(x, offset.y)
      return Offset(x, offset.y)
    }

    override fun toPathNode(): PathNode = PathNode.HorizontalTo(x)
  }

  data object Close : PathAction {
    override fun Path.addAction(offset: Offset): Offset {
      close()
      // Returns zero, so a VerticalTo or HorizontalTo chained right after a close takes its
      // missing coordinate as 0.
      return Offset.Zero
    }

    override fun toPathNode(): PathNode = PathNode.Close
  }
}
