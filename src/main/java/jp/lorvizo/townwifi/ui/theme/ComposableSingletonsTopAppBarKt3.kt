/*
 * Holds an empty read-only composable that can fill a navigation icon slot while drawing nothing.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

object ComposableSingletonsTopAppBarKt3 {
    @JvmField
    @Stable
    internal val noNavigationIcon:@Composable() () -> Unit = {  };
}
