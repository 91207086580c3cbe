/*
 * Builds the measure policy shared by the grid layouts and gives short accessors for the weight
 * and fill that children attach as parent data.
 */
package jp.lorvizo.townwifi.ui.widgets.layouts

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import jp.lorvizo.townwifi.ui.theme.UiTheme

@SuppressLint("UnnecessaryComposedModifier")
@Composable
fun gridRowColumnMeasurePolicy(
    orientation: GridRowColumnLayoutOrientation,
    arrange: (
        totalSize: Int,
        sizes: IntArray,
        layoutDirection: LayoutDirection,
        density: Density,
        outPositions: IntArray
    ) -> Unit,
    spacing: Dp
): MeasurePolicy {
    return GridRowColumnMeasurePolicy(
        orientation = orientation,
        arrange = arrange,
        spacing = spacing
    )
}

/**
 * Null when a child has no parent data or parent data of another type.
 */
internal val Measurable.data: GridRowColumnParentData? get() = parentData as? GridRowColumnParentData

/**
 * A child without grid parent data counts as weight 0 and fill true.
 */
internal val GridRowColumnParentData?.weight: Float get() = this?.weight ?: 0f

internal val GridRowColumnParentData?.fill: Boolean get() = this?.fill ?: true

// Returns the middle value of the three.
private fun median(a: Int, b: Int, c: Int): Int {
    // For example, median(3, 1, 2) takes a >= b, fails b >= c, passes a >= c and returns c = 2.
    return when {
        a >= b -> when {
            b >= c -> b
            a >= c -> c
            else -> a
        }

        a >= c -> a
        b >= c -> c
        else -> b
    }
}

@Composable
@Preview
private fun GridRowColumnPreview() {
    UiTheme {
    }
}
