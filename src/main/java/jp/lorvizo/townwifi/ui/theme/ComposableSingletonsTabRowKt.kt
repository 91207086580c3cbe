/*
 * Keeps one shared composable that calls Divider with a thickness of 2 dp, so callers reuse a
 * single lambda.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.dp

object ComposableSingletonsTabRowKt {
    @Stable
    @JvmField
    internal var divider:@Composable() () -> Unit = { Divider(thickness = 2.dp) };
}
