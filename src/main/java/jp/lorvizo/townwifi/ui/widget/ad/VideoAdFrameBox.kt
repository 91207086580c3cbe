/*
 * Draws an empty 300 by 250 dp box in the theme's frame colour.
 */
package jp.lorvizo.townwifi.ui.widget.ad

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
internal fun VideoAdFrameBox() {
    // requiredSize ignores the parent's constraints, so the box keeps this size inside a smaller
    // container.
    Box(
        modifier = Modifier
            .requiredSize(300.dp, 250.dp)
            .background(UiTheme.colors.frame),
    )
}
