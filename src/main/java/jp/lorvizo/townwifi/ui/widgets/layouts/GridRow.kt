/*
 * Lays out children side by side in a horizontal line. The chosen horizontal arrangement is
 * wrapped in a positioning callback and paired with its spacing to build a measure policy. That
 * policy is handed to Compose's Layout together with the content, which runs in the row scope.
 */
package jp.lorvizo.townwifi.ui.widgets.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun GridRow(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    content: @Composable GridRowScope.() -> Unit
) {
    val orientation = GridRowColumnLayoutOrientation.Horizontal

    // Remembered per arrangement, so recompositions with the same arrangement reuse one lambda.
    // The lambda forwards the total size and child sizes to Arrangement.arrange, which writes each
    // child's offset into the positions array in place.
    val arrangement =
        remember(horizontalArrangement) {
            {
                    totalSize: Int,
                    sizes: IntArray,
                    layoutDirection: LayoutDirection,
                    density: Density,
                    positions: IntArray ->
                with(horizontalArrangement) { density.arrange(totalSize, sizes, layoutDirection, positions) }
            }
        }

    val measurePolicy =
        gridRowColumnMeasurePolicy(
            orientation,
            arrangement,
            horizontalArrangement.spacing
        )

    Layout(
        content = { GridRowScopeInstance.content() },
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}

@Preview(showBackground = true)
@Composable
private fun GridRowPreview() {
    UiTheme {

    }
}
