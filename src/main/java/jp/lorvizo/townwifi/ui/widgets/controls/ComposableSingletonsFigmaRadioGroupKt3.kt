/*
 * Draws each option label of the second list built by ComposableSingletonsFigmaRadioGroupKt4 as
 * plain Text, ignoring the RowScope argument.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.ui.theme.Text

internal object ComposableSingletonsFigmaRadioGroupKt3 {
  @Composable
  public operator fun invoke(rowScope: RowScope, item: String) {
    Text(text = item)
  }
}
