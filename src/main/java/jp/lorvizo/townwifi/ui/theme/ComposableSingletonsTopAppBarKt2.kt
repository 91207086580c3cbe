/*
 * Like the previous object, it holds one read-only RowScope lambda that adds nothing to the row it
 * runs in.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

object ComposableSingletonsTopAppBarKt2 {
    @JvmField
    @Stable
    internal val noActions:@Composable() RowScope.() -> Unit = {  };
}
