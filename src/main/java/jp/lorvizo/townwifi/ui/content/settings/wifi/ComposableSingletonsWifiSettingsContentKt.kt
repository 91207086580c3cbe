/*
 * Keeps two composable lambdas as properties of one object, so each lambda instance is built once
 * and then reused. One draws an inset divider for lazy list rows, and the other renders the Wi-Fi
 * settings screen with sample state.
 */
package jp.lorvizo.townwifi.ui.content.settings.wifi

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.Divider
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

object ComposableSingletonsWifiSettingsContentKt {
  /**
   * The receiver is LazyItemScope, so this fits lazy list item slots; the 16dp horizontal padding
   * insets the divider from both edges.
   */
  internal val insetDivider: @Composable (LazyItemScope.() -> Unit) =
    {
      Divider(modifier = Modifier.padding(horizontal = 16.dp))
    }

  // Sample settings content with no-op callbacks.
  internal val previewContent: @Composable (() -> Unit) =
    {
      val state: WifiSettingsUiState = remember { WifiSettingsUiState(isSlowEnabled = true) }
      WifiSettingsContent(
        uiState = state,
        navigation = TopAppBarNavigation.Close { },
        onListClick = {},
        onHistoryClick = {},
        onDisabledClick = {},
        onSlowClick = {},
        onWeakClick = {},
      )
    }
}
