/*
 * Provides two composable lambdas: one shows a speed level's label inside a row, the other renders
 * SlowWifiContent from a UI state held in remember, with a no-op close action. Its toggle ignores
 * the Boolean it receives and inverts isEnabled from the current state, so every call flips the
 * switch.
 */
package jp.lorvizo.townwifi.ui.content.settings.wifi.slow

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import jp.lorvizo.townwifi.model.BpsLevel
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

/**
 * As an object, each lambda is built once and shared by every caller.
 */
@Suppress("ktlint")
internal object `ComposableSingletons$SlowWifiContentKt` {

  // Radio option content: shows the label of the given speed level.
  val `lambda-1`: @Composable RowScope.(BpsLevel) -> Unit = { bpsLevel ->
    Text(bpsLevel.getLabel())
  }

  // Preview content with a locally held UI state.
  val `lambda-2`: @Composable () -> Unit = {
    var uiState by remember { mutableStateOf(SlowWifiUiState()) }
    val navigation = TopAppBarNavigation.Close {}
    val onIsEnabledChange: (Boolean) -> Unit = remember {
      { _: Boolean -> uiState = uiState.copy(isEnabled = !uiState.isEnabled) }
    }
    SlowWifiContent(
      uiState,
      navigation,
      onIsEnabledChange,
      {},
    )
  }
}
