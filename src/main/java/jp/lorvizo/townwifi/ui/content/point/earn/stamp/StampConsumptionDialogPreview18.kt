/*
 * Draws the same empty 300 by 250 dp frame-colored box as Preview16.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
internal fun StampConsumptionDialogPreview18() {
    // requiredSize ignores the incoming constraints, so the box stays exactly 300 by 250 dp inside
    // any parent.
    Box(
        modifier = Modifier
            .requiredSize(width = 300.dp, height = 250.dp)
            .background(UiTheme.colors.frame),
    )
}
