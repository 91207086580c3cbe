/*
 * Lays children out in a vertical stack. It turns a Compose vertical Arrangement into the position
 * callback and spacing that gridRowColumnMeasurePolicy expects, then hands that policy to Layout.
 * Children are composed with GridColumnScopeInstance as receiver, so they can use the weight
 * modifier, whose values reach the policy through parent data.
 */
package jp.lorvizo.townwifi.ui.widgets.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun GridColumn(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: @Composable GridColumnScope.() -> Unit
) {
    // Remembered per arrangement, so the lambda stays the same instance across recompositions
    // until verticalArrangement changes. Layout direction is ignored because a vertical
    // arrangement needs only density, total height and child heights, and it writes each child's
    // top offset into outPositions.
    val arrange = remember(verticalArrangement) {
        { totalSize: Int, sizes: IntArray, _: LayoutDirection, density: Density, outPositions: IntArray ->
            with(verticalArrangement) {
                density.arrange(totalSize, sizes, outPositions)
            }
        }
    }
    // Spacing is also passed on its own, read from the arrangement: 30.dp for
    // Arrangement.spacedBy(30.dp) and 0.dp for Top.
    val measurePolicy = gridRowColumnMeasurePolicy(
        orientation = GridRowColumnLayoutOrientation.Vertical,
        arrange = arrange,
        spacing = verticalArrangement.spacing
    )

    Layout(
        measurePolicy = measurePolicy,
        modifier = modifier,
        content = { GridColumnScopeInstance.content() }
    )
}

@Composable
@Preview
private fun GridColumnPreview() {
    UiTheme {
        Column {
            GridColumn(
                verticalArrangement = Arrangement.Center,
            ) {
                Text(text = "1st")
                Text(text = "2nd")
                Text(text = "3rd")
            }

            GridColumn(
                verticalArrangement = Arrangement.spacedBy(30.dp),
            ) {
                Text(text = "1st")
                Text(text = "2nd")
                Text(text = "3rd")
            }

            GridColumn(
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(text = "1st")
                Text(text = "2nd", modifier = Modifier.padding(top = 20.dp))
                Text(text = "3rd")
            }
        }
    }
}
