/*
 * Copies a VectorGroup tree into an ImageVector.Builder. The top group is reopened with its
 * transform and clip, and its children are copied in order. Nested groups recurse through the same
 * function, and each group is closed after its children.
 */
package jp.lorvizo.townwifi.ui.widgets.extensions

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.VectorGroup
import androidx.compose.ui.graphics.vector.VectorNode
import androidx.compose.ui.graphics.vector.VectorPath

/**
 * Copies [group] and all of its children into this builder,
 * shifting its translation by [offsetX] and [offsetY].
 */
fun ImageVector.Builder.addGroup(
    group: VectorGroup,
    offsetX: Float = 0f,
    offsetY: Float = 0f,
): ImageVector.Builder = apply {
    addGroup(
        name = "",
        rotate = group.rotation,
        pivotX = group.pivotX,
        pivotY = group.pivotY,
        scaleX = group.scaleX,
        scaleY = group.scaleY,
        translationX = group.translationX + offsetX,
        translationY = group.translationY + offsetY,
        clipPathData = group.clipPathData,
    )

    // Nested groups recurse with zero offset, but they still move with the shifted parent
    // translation.
    for (i in 0 until group.size) {
        this.addNode(group[i])
    }

    // Closes the group opened above, so later nodes land back in the caller's current group.
    clearGroup()
}

private fun ImageVector.Builder.addNode(node: VectorNode): ImageVector.Builder = apply {
    when (node) {
        is VectorGroup -> {
            this.addGroup(group = node)
        }
        is VectorPath -> {
            this.addPath(path = node)
        }
    }
}

private fun ImageVector.Builder.addPath(path: VectorPath): ImageVector.Builder = apply {
    // Every path attribute is passed through unchanged, so the copied path renders the same as the
    // source.
    addPath(
        pathData = path.pathData,
        pathFillType = path.pathFillType,
        fill = path.fill,
        fillAlpha = path.fillAlpha,
        stroke = path.stroke,
        strokeAlpha = path.strokeAlpha,
        strokeLineWidth = path.strokeLineWidth,
        strokeLineCap = path.strokeLineCap,
        strokeLineJoin = path.strokeLineJoin,
        strokeLineMiter = path.strokeLineMiter,
        trimPathStart = path.trimPathStart,
        trimPathEnd = path.trimPathEnd,
        trimPathOffset = path.trimPathOffset
    )
}
