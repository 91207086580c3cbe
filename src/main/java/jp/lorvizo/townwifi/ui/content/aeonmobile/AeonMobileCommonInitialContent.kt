/*
 * Shows only the loading indicator for the initial state, passing the caller's modifier through.
 */
package jp.lorvizo.townwifi.ui.content.aeonmobile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.ui.widget.ScreenLoading

@Composable
fun AeonMobileCommonInitialContent(
    modifier: Modifier = Modifier,
) {
    ScreenLoading(modifier = modifier)
}
