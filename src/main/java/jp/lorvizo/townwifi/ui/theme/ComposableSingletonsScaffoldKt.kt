/*
 * Holds two empty composables, one for a top bar and one for a bottom bar, that fill those slots
 * while drawing nothing.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

object ComposableSingletonsScaffoldKt {
    @Stable
    @JvmField
    internal var emptyTopBar:@Composable() () -> Unit = {  };

    @Stable
    @JvmField
    internal var emptyBottomBar:@Composable() () -> Unit = {  };
}
