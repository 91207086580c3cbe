/*
 * Shows the two-group radio demo from ComposableSingletonsFigmaRadioGroupKt5 inside the theme's
 * Surface container.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.ui.theme.Surface

internal object ComposableSingletonsFigmaRadioGroupKt6 {
  @Composable
  public operator fun invoke() {
    Surface {
      ComposableSingletonsFigmaRadioGroupKt5.invoke()
    }
  }
}
