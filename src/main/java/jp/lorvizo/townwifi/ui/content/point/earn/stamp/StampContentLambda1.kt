/*
 * Holds one shared composable that draws an empty 300 by 250 dp box in the theme's frame color.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Suppress("SpellCheckingInspection", "FunctionName", "PropertyName")
internal object StampContentLambda1 {
    /**
     * As an object property, one lambda instance serves every caller.
     */
    val lambda1 = @Composable {
        Box(
            Modifier
                .size(300.dp, 250.dp)
                .background(UiTheme.colors.frame)
        )
    }
}
