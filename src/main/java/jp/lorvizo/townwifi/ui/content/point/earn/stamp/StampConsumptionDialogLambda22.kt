/*
 * Draws a blank box fixed at 300 by 250 dp, painted with the theme's frame color and holding no
 * children.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.theme.UiTheme

internal object StampConsumptionDialogLambda22 {
    @Composable
    operator fun invoke() {
        // Because background follows requiredSize, the color fills the full fixed area whatever
        // the parent's constraints allow.
        Box(modifier = Modifier
            .requiredSize(300.dp, 250.dp)
            .background(UiTheme.colors.frame))
    }
}
